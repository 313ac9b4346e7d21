/*
 * Process-wide static state shared by the app-lock classes; FakeThumbActivity clears lockActive
 * after a successful unlock gesture, and its onPause sets it back to true.
 */
package com.valmetec.folderlock_v1.applock;

import java.util.ArrayList;
import java.util.List;

public abstract class AppLockState {
    public static List lockedApps = new ArrayList();
    public static boolean tempUnlock = false;
    public static boolean suppressLock = false;
    public static List appList = null;
    public static List selectedApps = null;
    public static boolean lockActive = true;
}
