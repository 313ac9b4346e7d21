// Stand-in for the OneDrive SDK (not served): marker for the client's JSON serializer (the local stand-in needs none).
package com.onedrive.sdk.serializer;

public interface ISerializer {
}
