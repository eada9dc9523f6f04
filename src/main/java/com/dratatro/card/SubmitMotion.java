/*
 * Records a delegate's For or Against vote on one motion. onCreate shows the saved user name and
 * the motion name, which it fetches from the feed database using the intent's contactID and the
 * stored event ID. Two check boxes act as a single choice through the two click handlers, which
 * keep firstResult and secondResult in step with them. Save checks connectivity and starts
 * sendBCUpdatesAsync, which reads the user's record, sends the vote and returns the reply. On a
 * reply containing "mtnresult", onPostExecute shows the server's message and closes; otherwise it
 * shows an error.
 */
package com.dratatro.card;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitMotion extends Activity{
	TextView _motionname = null;
	TextView _delegatename = null;
	SharedPreferences settings;
	/**
	 * Vote flags, each 0 or 1; each click handler sets one flag and clears the other, so at most
	 * one is 1, and both stay 0 until the user picks.
	 */
	int secondResult = 0;
	int firstResult = 0;
	CheckBox radioOne;
	CheckBox radioTwo;
	/**
	 * Motion being voted on; it selects the motion name and is sent as mtnID.
	 */
	int contactID;
	JSONObject loginData = null;
	private DataBaseHelperFeed dbFeed;
	private static String[] contactDetails;

	public void onCreate(Bundle savedInstanceState) {		
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		int appTheme = settings.getInt("appTheme", R.style.AppTheme);
		setTheme(appTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submitmotion);

		DisplayMetrics dm = getResources().getDisplayMetrics();

		ImageButton logoButton = (ImageButton)findViewById(R.id.logo);
		logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath","")+"topBarHome.png"));
		float resize = ((float)dm.widthPixels)/logoButton.getDrawable().getIntrinsicWidth();
		logoButton.getLayoutParams().width = dm.widthPixels;
		logoButton.getLayoutParams().height = (int) (logoButton.getDrawable().getIntrinsicHeight()*resize);
		logoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SubmitMotion.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);        
				startActivity(intent);
			}


		});

		RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl);
		rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","")+"bottomNavBarAlpha.png"));
		rl.getLayoutParams().height = (int) (dm.heightPixels*0.06);
		
		Button backButton = (Button)findViewById(R.id.backButton);
		backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","")+"back.png"));
		backButton.getLayoutParams().width = (int) (dm.widthPixels*0.2);
		backButton.setText(settings.getString("Back","Back"));

		backButton.setTransformationMethod(null);
		backButton.setTextColor(Color.parseColor(settings.getString("sideColor","#333")));
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
		Bundle extras = getIntent().getExtras(); 
		// getInt returns 0 when the key is absent, and the intent must carry extras, since
		// getExtras returns null otherwise.
		contactID = extras.getInt("contactID");
		dbFeed = new DataBaseHelperFeed(this,settings.getString("dataPath",""));
		dbFeed.openDataBase();
		_motionname = (TextView) findViewById(R.id.motionname);
		// The feed database is opened only for this lookup and closed straight after it.
		_motionname.setText(dbFeed.getMotionName(contactID,settings.getInt("eventID", 0)));
		dbFeed.close();
		_delegatename = (TextView) findViewById(R.id.delegatename);
		_delegatename.setText(settings.getString("userName", ""));
		radioOne = (CheckBox) this.findViewById(R.id.radioOne);
		radioTwo = (CheckBox) this.findViewById(R.id.radioTwo);
		// Both boxes start cleared to match the 0 flags, so no vote is sent until a choice is
		// made.
		radioOne.setChecked(false);
		radioTwo.setChecked(false);


		Button saveButton = (Button)findViewById(R.id.saveButton);
		saveButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","")+"mid.png"));
		saveButton.getLayoutParams().width = (int) (dm.widthPixels*0.2);
		// Save is 20% of the screen width wide and 10% of it tall, for example 216 x 108 px on a
		// 1080 px wide screen.
		saveButton.getLayoutParams().height = (int) (dm.widthPixels*0.1);
		saveButton.setText(settings.getString("Submit", "Submit"));
		saveButton.setTransformationMethod(null);
		saveButton.setTextColor(Color.parseColor(settings.getString("sideColor", "#333")));
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The connectivity check runs before the task starts, so an offline tap shows a
				// toast and sends no request.
				ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
				Boolean isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent)
				{
					submitBCUpdates();
				}else{
					Toast toast = Toast.makeText(SubmitMotion.this , "No internet connection detected. Please try again",Toast.LENGTH_LONG);
					toast.show();
				}
			}


		});

	}

	/**
	 * Checking either box through this pair of handlers unchecks the other, so the boxes behave
	 * like radio buttons; tapping an already checked box leaves it checked.
	 */
	public void onRadioButtonOneClicked(View view) {
		switch(view.getId()) {
		case R.id.radioOne:
			firstResult = 1;
			radioOne.setChecked(true);
			secondResult = 0;
			radioTwo.setChecked(false);
			break;
		}
	}

	public void onRadioButtonTwoClicked(View view) {
		switch(view.getId()) {
		case R.id.radioTwo:
			secondResult = 1;
			radioTwo.setChecked(true);
			firstResult = 0;
			radioOne.setChecked(false);
			break;
		}
	}

	public void hideKeyboard(View view) {
		InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	private void submitBCUpdates(){
		String url = settings.getString("CMS_URL", "");
		new sendBCUpdatesAsync().execute(url);
	}


	/**
	 * The back button and a successful submission both close the screen through this override.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	
	class sendBCUpdatesAsync extends AsyncTask<String, String, String> { 
		
		@Override  
		protected void onPreExecute() {  
		    super.onPreExecute();  
		}  
  	  protected String doInBackground(String... aurl) {  
  	    	
  	    	
  		    DefaultHttpClient httpclient = new DefaultHttpClient();
  		    // Stays "error" when no single choice is made or the request throws, and onPostExecute
  		    // treats that as failure.
  		    String result = "error";
  	    
  	    
  	    DataBaseHelperNEW db = new DataBaseHelperNEW(SubmitMotion.this,settings.getString("dataPath",""));
	    db.openDataBase();
	    
  	    
  	    // Reads the user's rows from the local database by the stored bcID, falling back to 1, and
  	    // uses column 25 of the first row as mtnUserID.
  	    String[][] userIDToTake = db.getUserInfo(settings.getInt("bcID",1),"lastName");
  	    
  	    db.close();


			
  	    	// The sum is 1 only when exactly one option is chosen; for example, For gives 1 + 0.
  	    	// With nothing chosen the sum is 0, so no request is sent and "error" is returned.
  	    	if((firstResult + secondResult)==1){
  	    		String url;
  	    		// firstResult selects "For" and otherwise the vote is "Against"; the keys fall
  	    		// back to "off" when unset, and the IDs go into the query without encoding.
  	    		if(firstResult == 1){
  	    			url = "https://motions.example/upload_test.php?mtnEventAPIKey="+settings.getString("eventAPIKey","off")+"&mtnUserAPIKey="+settings.getString("bcToken", "off")+"&mtnID="+contactID+"&mtnUserID="+userIDToTake[0][25]+"&mtnOpinion=For";
  	    		}
  	    		else{
  	    			url = "https://motions.example/upload_test.php?mtnEventAPIKey="+settings.getString("eventAPIKey","off")+"&mtnUserAPIKey="+settings.getString("bcToken", "off")+"&mtnID="+contactID +"&mtnUserID="+userIDToTake[0][25]+"&mtnOpinion=Against";
  	    		}
  	    		try
  	    		{			
  	    			DataLoader dl = new DataLoader();
  					// Every checked exception raised by secureLoadData or by the read is only
  					// printed, which leaves result as "error".
  					HttpResponse response = dl.secureLoadData(url);
					BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				    StringBuffer sb = new StringBuffer("");
				    String line = "";
				    String NL = System.getProperty("line.separator");
				    // Line endings dropped by readLine are restored with the platform separator
				    // before the body is logged and returned.
				    while ((line = in.readLine()) != null) {
				        sb.append(line + NL);
				    }
				    in.close();
				    result = sb.toString();
				    Log.v("My Response :: ", result);
	    		}
  	    		catch(ClientProtocolException e) {e.printStackTrace();} 
				catch(IOException e) {e.printStackTrace();} 
				catch (KeyManagementException e) {e.printStackTrace();} 
				catch (UnrecoverableKeyException e) {e.printStackTrace();} 
				catch (NoSuchAlgorithmException e) {e.printStackTrace();} 
				catch (KeyStoreException e) {e.printStackTrace();} 
				catch (URISyntaxException e) {e.printStackTrace();}
  	    		
  	    	}
  	    
  	    	
  	    
			return result; 
  	  } 
  	  
		@Override  
    	protected void onPostExecute(String resultString) { 
			// A plain substring test marks success, so any reply containing "mtnresult", whether
			// or not it is JSON, clears the selection first.
			if(resultString.contains("mtnresult")){
  	        	radioTwo.setChecked(false);
                firstResult =0;
                secondResult = 0;
                radioOne.setChecked(false);
                
                try {
					// If the reply does not parse as JSON, the selection is already cleared and
					// the screen stays open with the error message.
					loginData = new JSONObject(resultString);
					// The toast shows the server's own "mtnresult" text, and onBackPressed then
					// closes the screen.
					Toast toast = Toast.makeText(SubmitMotion.this , loginData.getString("mtnresult"),Toast.LENGTH_LONG);
	                toast.show();
	                onBackPressed();
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(SubmitMotion.this , "There was an error submitting the card. Please try again.",Toast.LENGTH_LONG).show();
				}
  	        }
			else{
				Toast toast = Toast.makeText(SubmitMotion.this , "There was an error submitting the card. Please try again.",Toast.LENGTH_LONG);
                toast.show();
			}
    	}  
				
  }
}
