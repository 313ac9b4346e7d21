/*
 * Empty abstract class with no fields or methods.
 */
package com.valmetec.folderlock_v1.applock;

public abstract class AppLockBase {



}
