/*
 * Shows the HTML passed in the starting Intent, inside the app's themed screen and bars, without
 * loading anything from the network.
 */
package com.dratatro.card;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the HTML of extra "content" (a motion's details) without going online.
 */
public class AbstractOfflineView extends Activity
{
	SharedPreferences settings;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The theme has to be set before super.onCreate and setContentView, so that the views are
		// inflated with it.
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		setTheme(settings.getInt("appTheme", R.style.AppTheme));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webdisplay);
		ScreenBars.setUp(this, settings);

		WebView webview = (WebView) findViewById(R.id.webView);
		// The starting Intent must carry a "content" extra; the asset base URL lets relative
		// references in that HTML resolve to the app's bundled assets.
		webview.loadDataWithBaseURL("file:///android_asset/", getIntent().getExtras().getString("content"), "text/html", "UTF-8", "");
	}
}
