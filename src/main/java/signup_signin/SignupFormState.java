/*
 * Holds one signup validation result, either a string-resource error id for one field, or a
 * validity flag with no errors. There are no setters, so a new instance replaces the old state
 * each time.
 */
package signup_signin;

class SignupFormState {
    private Integer usernameError;
    private Integer passwordError;

    private boolean isDataValid;
    private Integer confirmPasswordError;

    /**
     * Each error is an Android string resource id or null; this constructor always marks the data
     * invalid.
     */
    SignupFormState(Integer usernameError, Integer passwordError,Integer confirmPasswordError) {
        this.usernameError = usernameError;
        this.passwordError = passwordError;
        this.confirmPasswordError = confirmPasswordError;
        this.isDataValid = false;
    }

    Integer getConfirmPasswordError() {
        return confirmPasswordError;
    }

    Integer getPasswordError() {
        return passwordError;
    }

    Integer getUsernameError() {
        return usernameError;
    }

    /**
     * All three errors are cleared, so only the flag carries the outcome.
     */
    SignupFormState(boolean isDataValid) {
        this.usernameError = null;
        this.passwordError = null;
        this.confirmPasswordError = null;
        this.isDataValid = isDataValid;
    }

}
