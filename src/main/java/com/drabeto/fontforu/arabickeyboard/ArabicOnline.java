/*
 * Reports connectivity through one lazily made shared instance; isOnline asks the system
 * connectivity service on every call, and getInstance ignores its context.
 */
package com.drabeto.fontforu.arabickeyboard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ArabicOnline {

	private static ArabicOnline instance;

	public static ArabicOnline getInstance(Context context) {
		if (instance == null)
			instance = new ArabicOnline();
		return instance;
	}

	public boolean isOnline(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network gives null info, hence false.
		return info != null && info.isConnected();
	}
}
