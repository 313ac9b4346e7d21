/*
 * Static flags with no logic; they reset to false only when the process restarts.
 */
package net.valmetec.folderlockadvanced.storageoption;

/**
 * State of a data move between phone memory and SD card, as the screens that show its progress
 * read it.
 */
public class StorageOptionsCommon {
    public static boolean IsAllDataMoveingInProg = false;
    public static boolean IsApphasDataforTransfer = false;
}
