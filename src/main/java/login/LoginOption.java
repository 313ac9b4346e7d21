/*
 * An immutable row: the title and the checked state are fixed at construction, so a different
 * selection needs new instances.
 */
package login;

/**
 * One row of the login option chooser: its title and whether it is the lock type in use.
 */
public class LoginOption {
    private final String title;
    private final boolean checked;

    public LoginOption(String title, boolean checked) {
        this.title = title;
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }
}
