package com.dratatro.card;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the title and location of map "mapID" on a Google map embedded in a WebView, which needs
 * no Maps SDK and no API key.
 */
public class GoogleMapDisplay extends Activity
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

		DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		db.openDataBase();
		// id, title, latitude, longitude
		String[][] map = db.getMapLocation(getIntent().getExtras().getInt("mapID"));
		db.close();

		WebView webview = (WebView) findViewById(R.id.webView);
		webview.getSettings().setJavaScriptEnabled(true);
		String htmlString = "<html><head><meta name='viewport' content='width=device-width' /></head><body><h3>"+map[0][1]+"</h3>"
				+ "<iframe style='border:0;width:100%;height:80vh' src='https://maps.google.com/maps?q="+map[0][2]+","+map[0][3]+"&z=15&output=embed'></iframe></body></html>";
		webview.loadDataWithBaseURL("https://maps.google.com/", htmlString, "text/html", "UTF-8", "");
	}
}
