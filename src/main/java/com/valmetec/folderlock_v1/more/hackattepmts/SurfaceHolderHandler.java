/*
 * Callback contract through which an EasyCameraPreview instance is handed to a listener.
 */
package com.valmetec.folderlock_v1.more.hackattepmts;

public interface SurfaceHolderHandler {
	
	void onCameraPreview(EasyCameraPreview easyCameraPreview);
}
