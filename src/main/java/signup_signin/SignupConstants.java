/*
 * Empty abstract type; it is the value type of the signup view model's auxiliary LiveData.
 */
package signup_signin;

public abstract class SignupConstants {
}
