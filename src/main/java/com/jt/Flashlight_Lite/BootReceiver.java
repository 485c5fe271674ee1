/*
 * Receives a broadcast and only writes a debug log line; it starts nothing and keeps no state.
 */
package com.jt.Flashlight_Lite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver { 
	@Override
	public void onReceive(Context context, Intent intent) {
	  Log.d("AIR PUSH","Boot Receiver... onReceive"); 
	}
}
