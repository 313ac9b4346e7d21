/*
 * Unchecked exception carrying a OneDrive error code that callers can test with hasErrorCode.
 */
package app.onedrive;

public class OneDriveException extends RuntimeException
{

    private final OneDriveErrorCode errorCode;

    public OneDriveException(String s, Throwable throwable, OneDriveErrorCode onedriveerrorcode)
    {
        super(s, throwable);
        errorCode = onedriveerrorcode;
    }

    public boolean hasErrorCode(OneDriveErrorCode onedriveerrorcode)
    {
        // Compares by identity, so a null code matches only null.
        return errorCode == onedriveerrorcode;
    }
}
