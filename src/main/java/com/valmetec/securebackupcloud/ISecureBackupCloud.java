/*
 * Declares the operations a cloud backup of one category implements: each call but listFolders
 * works on one CloudItem, while listFolders reports through an IUpdateScreen for the given
 * category and returns a raw list.
 */
package com.valmetec.securebackupcloud;

import com.valmetec.folderlock_v1.photos.IUpdateScreen;

import java.util.ArrayList;

import app.cloud.CloudItem;

/**
 * A cloud backup of one file category: list its remote folders against the local ones, create a remote folder,
 * upload and download an item's files, and register a downloaded folder locally.
 */
public interface ISecureBackupCloud {

    ArrayList listFolders(String folderPath, IUpdateScreen callback, int category);

    void createFolder(CloudItem item);

    void uploadFiles(CloudItem item);

    void downloadFiles(CloudItem item);

    void registerLocalFile(CloudItem item);
}
