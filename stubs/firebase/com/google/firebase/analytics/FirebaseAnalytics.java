// Stand-in for Firebase Analytics: keeps the current screen and the logged events in memory,
// where Firebase would send them to its service.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {

	private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

	public String currentScreen;

	public final List<Bundle> events = new ArrayList<Bundle>();

	public static FirebaseAnalytics getInstance(Context context) {
		return INSTANCE;
	}

	public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
		currentScreen = screenName;
	}

	public void logEvent(String name, Bundle params) {
		Bundle event = new Bundle(params);
		event.putString("event", name);
		events.add(event);
	}
}
