/*
 * Holds one intruder record; each field is read back under another name, password by
 * getWrongPassword and date by getAttemptTime.
 */
package com.valmetec.folderlock_v1.entities;

/**
 * One recorded wrong unlock: the wrong password, the path of the intruder photo and the time.
 */
public class HackAttempt {
    private int id;
    private String password = "";
    /**
     * HackAttemptManager stores an empty string here when no photo was taken.
     */
    private String imagePath = "";
    /**
     * Filled with Date.toString() text by HackAttemptManager.
     */
    private String date = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWrongPassword() {
        return password;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getAttemptTime() {
        return date;
    }
}
