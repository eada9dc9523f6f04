/*
 * Reports whether the device's active network is connected, using the context it was built with.
 */
package com.dratatro.card;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

	private Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network gives null, which counts as offline, and so does a network that is not
		// yet connected.
		return info != null && info.isConnected();
	}
}
