/*
 * Declares a single callback that receives an Android Message to handle.
 */
package com.valmetec.folderlock_v1.handler;

import android.os.Message;

public interface IStaticHandler {
	public void handleMessage(Message message);
}
