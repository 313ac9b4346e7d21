// Stand-in for Google sign-in (play-services-auth / -auth-base, which need Google Play services on the device): a
// local Google account "drive.user@localhost" is signed in at once, and its token is a fixed local token that the
// local Drive stand-in accepts.
// The One Tap request the app builds but never launches; builder members keep the shrunk names the app calls
// (GoogleIdTokenRequestOptions.Builder d/c/b = setSupported/setServerClientId/setFilterByAuthorizedAccounts,
// Builder.b = setAutoSelectEnabled).
package com.google.android.gms.auth.api.identity;

public class BeginSignInRequest {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setPasswordRequestOptions(PasswordRequestOptions options) {
            return this;
        }

        public Builder setGoogleIdTokenRequestOptions(GoogleIdTokenRequestOptions options) {
            return this;
        }

        public Builder b(boolean autoSelect) {
            return this;
        }

        public BeginSignInRequest build() {
            return new BeginSignInRequest();
        }
    }

    public static class PasswordRequestOptions {

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {

            public Builder setSupported(boolean supported) {
                return this;
            }

            public PasswordRequestOptions build() {
                return new PasswordRequestOptions();
            }
        }
    }

    public static class GoogleIdTokenRequestOptions {

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {

            public Builder d(boolean supported) {
                return this;
            }

            public Builder c(String serverClientId) {
                return this;
            }

            public Builder b(boolean filterByAuthorizedAccounts) {
                return this;
            }

            public GoogleIdTokenRequestOptions build() {
                return new GoogleIdTokenRequestOptions();
            }
        }
    }
}
