// Stand-in for the OneDrive SDK (not served): the client's logger type (the local stand-in sets none).
package com.onedrive.sdk.logger;

public interface ILogger {
}
