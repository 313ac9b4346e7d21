/*
 * Holds the component-enabled-state permission name as a string constant.
 */
package com.valmetec.folderlock_v1;

public final class Manifest {

    public static final class permission {
        public static final String CHANGE_COMPONENT_ENABLED_STATE = "android.permission.CHANGE_COMPONENT_ENABLED_STATE";
    }
}
