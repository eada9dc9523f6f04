package com.dratatro.card;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page at extra "link" (www, feedback, KV and booking links) inside the app.
 */
public class WebDisplay extends Activity
{
	SharedPreferences settings;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		setTheme(settings.getInt("appTheme", R.style.AppTheme));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webdisplay);
		ScreenBars.setUp(this, settings);

		WebView webview = (WebView) findViewById(R.id.webView);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		// Links the page opens stay in this WebView instead of going to the browser.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getExtras().getString("link"));
	}
}
