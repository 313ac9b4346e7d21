/*
 * Broadcast receiver that reads the incoming intent's extras and returns when there are none; when
 * extras are present it takes no further action.
 */
package com.valmetec.folderlock_v1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class LaunchAppViaDialReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();		
		
		if (bundle == null) 
		{
			return;
		}
		
	}
	

}
