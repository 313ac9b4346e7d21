// Stand-in for the OneDrive SDK (not served): marker for the client's transport (the local stand-in needs none).
package com.onedrive.sdk.http;

public interface IHttpProvider {
}
