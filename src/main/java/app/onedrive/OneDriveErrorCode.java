/*
 * Plain enum; ordinals follow declaration order, with GeneralException first.
 */
package app.onedrive;

/**
 * Error codes of the OneDrive API that the app tells apart.
 */
public enum OneDriveErrorCode {
    GeneralException,
    ItemNotFound,
    NameAlreadyExists,
    AuthenticationFailure
}
