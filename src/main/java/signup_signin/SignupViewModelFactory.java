/*
 * Builds SignupViewModel instances for a ViewModelProvider, wiring each one to an AuthRepository
 * created over a new AuthApi. Any other requested class is rejected with IllegalArgumentException.
 */
package signup_signin;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import network.AuthApi;
import network.AuthRepository;

public class SignupViewModelFactory implements ViewModelProvider.Factory {

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(SignupViewModel.class)) {
            // The unchecked cast holds because the requested class is assignable from
            // SignupViewModel.
            return (T) new SignupViewModel(AuthRepository.create(
                    new AuthApi()
            ));
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }
}
