package signup_signin;

import android.util.Patterns;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.z_2;

import com.valmetec.folderlock_v1.R;

import network.AuthRepository;

public class SignupViewModel extends ViewModel {

    private z_2 formState = new z_2();
    private z_2 auxState = new z_2();
    private AuthRepository repository;

    SignupViewModel(AuthRepository repository) {
        this.repository = repository;
    }


    private boolean isConfirmLongEnough(String password, String confirmPassword) {
        return confirmPassword != null && confirmPassword.trim().length() >= password.trim().length();
    }

    private boolean isPasswordLongEnough(String password) {
        return password != null && password.trim().length() > 7;
    }

    private boolean isUsernameValid(String username) {
        if (username == null) {
            return false;
        }
        if (username.contains("@")) {
            return Patterns.EMAIL_ADDRESS.matcher(username).matches();
        } else {
            return !username.trim().isEmpty();
        }
    }

    LiveData getFormState() {
        return formState;
    }

    LiveData getAuxState(){
        return auxState;
    }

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
