/*
 * Holds one e-mail string behind the capitalized accessors GetEmail and SetEmail; it starts null.
 */
package com.valmetec.folderlock_v1.entities;

/**
 * The backup (recovery) e-mail of the lock.
 */
public class UserInfoEnt {
    private String email;

    public String GetEmail() {
        return email;
    }

    public void SetEmail(String email) {
        this.email = email;
    }
}
