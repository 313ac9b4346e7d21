/*
 * Callback contract for receiving the SurfaceHolder a camera preview draws on.
 */
package com.valmetec.folderlock_v1.more.hackattepmts;

import android.view.SurfaceHolder;

interface CameraPreviewHandler {
	
	void setPreviewHolder(SurfaceHolder previewHolder);
}
