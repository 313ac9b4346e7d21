/*
 * Holds, for the process, the folder objects added since the last loadFolders, keyed by the value
 * of a public fileName field read through reflection. addFolder replaces an entry with the same
 * name in place, or else appends. findFolder returns the first match, cast to whatever type the
 * caller asks for.
 */
package com.valmetec.fl10encryption.manager;

import android.content.Context;

import java.util.ArrayList;

/**
 * The folder key files (app.wallet.WalletFile) of the signed-in account that this session has
 * opened or created, looked up by their file name. Sign-in and sign-up start a fresh registry.
 * Kept by their public "fileName" field, so that this class does not need the wallet classes to
 * build.
 */
public class FolderRegistry {

    private static final ArrayList<Object> folders = new ArrayList<>();

    /** Starts the registry of the account that just signed in. */
    public static synchronized void loadFolders(Context context) {
        folders.clear();
    }

    /**
     * The cast is unchecked, so a wrong type shows up as a ClassCastException in the caller, not
     * here.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T findFolder(String fileName) {
        for (Object folder : folders) {
            if (fileName != null && fileName.equals(nameOf(folder))) {
                return (T) folder;
            }
        }
        return null;
    }

    public static synchronized void addFolder(Object folder) {
        String name = nameOf(folder);
        for (int i = 0; i < folders.size(); i++) {
            if (name != null && name.equals(nameOf(folders.get(i)))) {
                folders.set(i, folder);
                return;
            }
        }
        folders.add(folder);
    }

    /**
     * An object without a public fileName field, or with a null one, gets a null name. Such
     * objects can be added but can never be found or replaced.
     */
    private static String nameOf(Object folder) {
        try {
            Object name = folder.getClass().getField("fileName").get(folder);
            return name == null ? null : name.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
