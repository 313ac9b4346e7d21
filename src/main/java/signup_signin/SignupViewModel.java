/*
 * Validates the signup fields and publishes each result as a SignupFormState through formState,
 * which observers read via getFormState. validateSignupForm runs the checks in order and stops at
 * the first failure, so at most one error id is set at a time.
 */
package signup_signin;

import android.util.Patterns;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.valmetec.folderlock_v1.R;

import network.AuthRepository;

public class SignupViewModel extends ViewModel {

    private MutableLiveData<SignupFormState> formState = new MutableLiveData<>();
    private MutableLiveData<SignupConstants> auxState = new MutableLiveData<>();
    private AuthRepository repository;

    SignupViewModel(AuthRepository repository) {
        this.repository = repository;
    }


    /**
     * Passes only when the confirmation is non-null and exactly equal to the password; a null
     * password with any non-null confirmation fails, since equals(null) is false.
     */
    private boolean isConfirmLongEnough(String password, String confirmPassword) {
        return confirmPassword != null && confirmPassword.equals(password);
    }

    private boolean isPasswordLongEnough(String password) {
        // Needs at least 8 characters after trimming; for example "  abcdefg " trims to 7
        // characters and fails.
        return password != null && password.trim().length() > 7;
    }

    private boolean isUsernameValid(String username) {
        if (username == null) {
            return false;
        }
        // Text containing @ must match the full Android email pattern; any other non-blank text is
        // accepted as a username.
        if (username.contains("@")) {
            return Patterns.EMAIL_ADDRESS.matcher(username).matches();
        } else {
            return !username.trim().isEmpty();
        }
    }

    LiveData<SignupFormState> getFormState() {
        return formState;
    }

    LiveData<SignupConstants> getAuxState(){
        return auxState;
    }

    /**
     * LiveData.setValue must run on the main thread, so this is called from UI code.
     */
    public void validateSignupForm(String username, String password, String confirmpassword) {
        if (!isUsernameValid(username)) {
            formState.setValue(new SignupFormState(R.string.invalid_username, null,null));
        } else if (!isPasswordLongEnough(password)) {
            formState.setValue(new SignupFormState(null, R.string.invalid_password,null));
        } else if (!isConfirmLongEnough(password,confirmpassword)) {
            formState.setValue(new SignupFormState(null, null,R.string.invalid_confirmpassword));
        } else {
            formState.setValue(new SignupFormState(true));
        }
    }

}
