/*
 * Plain holder with no checks; its values stay null, 0 and false until they are set.
 */
package net.valmetec.folderlock_v1.settings.securitylocks;

/**
 * One row of the security lock list: the lock type's label, its icon and whether it is in use.
 */
public class SecurityLocksEnt {
    private String loginOption;
    private int drawable;
    /**
     * True marks the row as in use; it defaults to false.
     */
    private boolean isCheck;

    public String GetLoginOption() {
        return loginOption;
    }

    public void SetLoginOption(String loginOption) {
        this.loginOption = loginOption;
    }

    public int GetDrawable() {
        return drawable;
    }

    public void SetDrawable(int drawable) {
        this.drawable = drawable;
    }

    public boolean GetisCheck() {
        return isCheck;
    }

    public void SetisCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
