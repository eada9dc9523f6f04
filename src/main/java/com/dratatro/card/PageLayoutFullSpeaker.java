package com.dratatro.card;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The profile of user "pageID": name, image and description, or for a company its name and
 * company text. An id without a user (a list's header row) shows an empty profile.
 */
public class PageLayoutFullSpeaker extends Activity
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

		Bundle extras = getIntent().getExtras();
		DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		db.openDataBase();
		String[][] user = db.getUserInfo(Integer.parseInt(extras.getString("pageID")), extras.getString("userSort"));
		db.close();

		String htmlString = "<html><head><meta name='viewport' content='width=device-width' /></head><body>";
		if(user.length > 0)
		{
			String title = user[0][3];
			String text = user[0][5];
			if(user[0][6].contains("company"))
			{
				title = user[0][5];
				text = user[0][7];
			}
			htmlString = htmlString + "<h3>"+title+"</h3>";
			if(user[0][4].contains("/"))
			{
				htmlString = htmlString + "<img src='file://"+settings.getString("dataPath", "")+user[0][4].replace("/uploads/", "")+"' width='40%' /></br>";
			}
			htmlString = htmlString + text;
		}

		WebView webview = (WebView) findViewById(R.id.webView);
		// the profile image is a file under dataPath
		webview.getSettings().setAllowFileAccess(true);
		webview.loadDataWithBaseURL("file:///android_asset/", htmlString + "</body></html>", "text/html", "UTF-8", "");
	}
}
