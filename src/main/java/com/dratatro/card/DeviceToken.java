/*
 * Receives Firebase token refreshes and registers the new token with a CMS endpoint read from the
 * releaseInfo preferences. onTokenRefresh fetches the current token and passes it to
 * sendRegistrationToServer. That method builds the request URL, loads it through DataLoader and
 * logs the response body.
 */
package com.dratatro.card;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;

public class DeviceToken extends FirebaseInstanceIdService {
	
	SharedPreferences sharedPreferences;
	
	Context currentContext;
	
	/**
	 * Lets other code supply the context whose preferences are read; the no-argument form makes
	 * the service its own context.
	 */
	public DeviceToken (Context cTxt){
		currentContext=cTxt;
	}
	public DeviceToken(){currentContext=this;}
	
	@Override
	public void onTokenRefresh() {
		//Get updated InstanceID token.
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		Log.d("ContentValues", "Refreshed token received");
		sendRegistrationToServer(refreshedToken);
	}
	
	
	private void sendRegistrationToServer(String refreshedToken) {
		// Any failure, including network errors, is caught and its stack trace printed. The
		// response is only logged.
		try{
			// currentContext is the caller's context, or this service when the system creates it.
			sharedPreferences = currentContext.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);			
			DataLoader dl = new DataLoader();
		    // The path is CMS_URL/device/post/AppApiKey/token/FCM/bcID. With base B, key K, token
		    // T and bcID 7 it becomes B/device/post/K/T/FCM/7. Missing preferences become empty
		    // text and 0.
		    String url = sharedPreferences.getString("CMS_URL", "")+"/device/post/"+sharedPreferences.getString("AppApiKey", "")+"/"+refreshedToken+"/FCM/"+sharedPreferences.getInt("bcID", 0);
		    HttpResponse response = dl.secureLoadData(url);
		    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
		    StringBuffer sb = new StringBuffer("");
		    String l = "";
		    String nl = System.getProperty("line.separator");
		    while ((l = in.readLine()) != null) {
		        sb.append(l + nl);
		    }
		    in.close();
		
		    // Each line got the system separator, which is \n on Android, so this joins the body
		    // into a single line for the log.
		    String result = sb.toString().replace("\n", "");
		    Log.d("My Response :: ", result);
		}catch(Exception e){e.printStackTrace();}		
	}	
}
