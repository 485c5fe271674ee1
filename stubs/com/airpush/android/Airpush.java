/*
 * Stand-in for the Airpush ad service's SDK, which is not rebuilt here. It has only the members
 * that Flashlight calls, and it shows no ads and sends no notifications.
 */
package com.airpush.android;

import android.content.Context;
import android.util.Log;

public class Airpush {

	public Airpush(Context context) {
	}

	public void startPushNotification(boolean testMode) {
		Log.d("AIR PUSH", "stand-in: no push notification");
	}

	public void startIconAd() {
		Log.d("AIR PUSH", "stand-in: no icon ad");
	}
}
