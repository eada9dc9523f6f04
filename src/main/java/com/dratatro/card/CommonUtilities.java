package com.dratatro.card;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The user's login against the CMS. The answer is "notset" until the CMS answers; it is set from a
 * background thread while the caller polls it on the UI thread, so it is volatile.
 */
public class CommonUtilities {

	private SharedPreferences settings;
	private String login;
	private String password;
	private volatile String authentication = "notset";

	public CommonUtilities(SharedPreferences settings, Context context, String login, String password) {
		this.settings = settings;
		this.login = login;
		this.password = password;
	}

	/** The logged-in user's bcID, 0 when not logged in. */
	public static int checkAuthentication(int eventID, Context context, String dataPath) {
		return context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getInt("bcID", 0);
	}

	public void checkAuth() {
		new Thread() {
			public void run() {
				String answer = "error";
				try {
					HttpResponse response = new DataLoader().secureLoadData(settings.getString("CMS_URL", "")+"/device/api/login-api?eventAPIKey="+settings.getString("eventAPIKey", "")+"&login="+Uri.encode(login)+"&password="+Uri.encode(password));
					JSONObject user = new JSONObject(EntityUtils.toString(response.getEntity()));
					answer = user.getString("result");
					if(answer.equals("success")) {
						settings.edit().putString("bcToken", user.getString("token")).putInt("bcID", user.getInt("userID")).putString("userName", user.getString("name")).putString("userEmail", user.getString("email")).commit();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				authentication = answer;
			}
		}.start();
	}

	public String authenticationResponse() {
		return authentication;
	}
}
