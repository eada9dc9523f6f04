/*
 * Lets a user send a written question about the page named by the launching intent to the event's
 * CMS. onCreate reads colours, fonts, label texts, image files and saved user details from the
 * "releaseInfo" preferences, styles the form with them, and prefills the name and email where they
 * are stored. The Send button starts sendQuestionAsync only when the question field has text. Its
 * background step builds a GET request from the four fields, and onPostExecute reads the shared
 * submitted flag to either close the screen with a confirmation or keep it open with an error
 * toast.
 */
package com.dratatro.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SpeakerQuestion  extends Activity {
	/**
	 * Form fields bound in onCreate; their text is read again in sendQuestionAsync to build the
	 * request URL.
	 */
	EditText mEditText_comp = null;
	EditText mEditText_question = null;
	EditText mEditText_name = null;
	EditText mEditText_to = null;
	
	SharedPreferences settings;
	Bundle extras;
	/**
	 * Page the question belongs to, copied from the intent's "pageID" extra and placed in the URL
	 * without encoding.
	 */
	String pageID = null;
	/**
	 * Written by the background task and read by onPostExecute; it starts false and changes only
	 * when a status code is actually read.
	 */
	Boolean submitted = false;
	
	Typeface custom_font;
	Typeface custom_font_bold;

	
    public void onCreate(Bundle savedInstanceState) {		
    	settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
        // The theme is read and applied before super.onCreate and setContentView so the layout is
        // inflated with it; the stored value is a style resource ID, with AppTheme as the
        // fallback.
        int appTheme = settings.getInt("appTheme", R.style.AppTheme);
        setTheme(appTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speakerquestion);
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		
		// Font file names come from preferences and are loaded from the assets "fonts/" folder, so
		// the stored names must match files shipped there.
		custom_font = Typeface.createFromAsset(getAssets(),  "fonts/" + settings.getString("mainFont", "FS Albert Pro.otf"));
		custom_font_bold= Typeface.createFromAsset(getAssets(),  "fonts/" + settings.getString("mainBold", "FS Albert Pro-Bold.otf"));
		
		TextView header = (TextView)findViewById(R.id.Header);
		// Stored colours go through Color.parseColor, so they must be colour strings it accepts;
		// the same main colour is applied to every label below.
		header.setTextColor(Color.parseColor(settings.getString("mainColor", "#333")));
		header.setTypeface(custom_font_bold);
		header.setText(settings.getString("myAgendaQuestion", ""));
		
		TextView SubHeader = (TextView)findViewById(R.id.SubHeader);
		SubHeader.setTextColor(Color.parseColor(settings.getString("mainColor", "#333")));
		SubHeader.setTypeface(custom_font);
		SubHeader.setText(settings.getString("Question", ""));
		
		TextView nameLBL = (TextView)findViewById(R.id.nameLBL);
		nameLBL.setTextColor(Color.parseColor(settings.getString("mainColor", "#333")));
		nameLBL.setTypeface(custom_font_bold);
		nameLBL.setText(settings.getString("Qname", ""));
		
		TextView compLBL = (TextView)findViewById(R.id.compLBL);
		compLBL.setTextColor(Color.parseColor(settings.getString("mainColor", "#333")));
		compLBL.setTypeface(custom_font_bold);
		compLBL.setText(settings.getString("Qcomp", ""));
		
		TextView qToLBL = (TextView)findViewById(R.id.qToLBL);
		qToLBL.setTextColor(Color.parseColor(settings.getString("mainColor", "#333")));
		qToLBL.setTypeface(custom_font_bold);
		qToLBL.setText(settings.getString("Qemail", ""));
		
		TextView messageLBL = (TextView)findViewById(R.id.MessageLBL);
		messageLBL.setTextColor(Color.parseColor(settings.getString("mainColor", "#333")));
		messageLBL.setTypeface(custom_font_bold);
		messageLBL.setText(settings.getString("Qquestin", ""));
		
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		mEditText_comp = (EditText) findViewById(R.id.comp);
		mEditText_comp.setTextColor(Color.parseColor(settings.getString("altColor", "#333")));
		mEditText_comp.setTypeface(custom_font);
		// Each field asks the input method to hide the keyboard for its window, and its focus
		// listener repeats that through hideKeyboard whenever focus leaves the field.
		imm.hideSoftInputFromWindow(mEditText_comp.getWindowToken(), 0);
		mEditText_comp.setOnFocusChangeListener(new View.OnFocusChangeListener() {

	        public void onFocusChange(View v, boolean hasFocus) {
	            if(!hasFocus) {
	                hideKeyboard(v);
	            }
	        }

	    });
		mEditText_name = (EditText) findViewById(R.id.name);
		// Only the name is prefilled from the saved user name; the company field starts empty.
		mEditText_name.setText(settings.getString("userName", ""));
		mEditText_name.setTextColor(Color.parseColor(settings.getString("altColor", "#333")));
		mEditText_name.setTypeface(custom_font);
		mEditText_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

	        public void onFocusChange(View v, boolean hasFocus) {
	            if(!hasFocus) {
	                hideKeyboard(v);
	            }
	        }

	    });
		imm.hideSoftInputFromWindow(mEditText_name.getWindowToken(), 0);
		mEditText_to = (EditText) findViewById(R.id.qTo);
		mEditText_to.setTextColor(Color.parseColor(settings.getString("altColor", "#333")));
		mEditText_to.setTypeface(custom_font);
		// The saved email is copied in only when it does not contain "fakeemail", so such an
		// address is not shown or sent unless the user types it.
		if(!settings.getString("userEmail","").contains("fakeemail")){
			mEditText_to.setText(settings.getString("userEmail", ""));
		}
		mEditText_to.setOnFocusChangeListener(new View.OnFocusChangeListener() {

	        public void onFocusChange(View v, boolean hasFocus) {
	            if(!hasFocus) {
	                hideKeyboard(v);
	            }
	        }

	    });
		imm.hideSoftInputFromWindow(mEditText_to.getWindowToken(), 0);

		mEditText_question = (EditText) findViewById(R.id.message);
		mEditText_question.setTextColor(Color.parseColor(settings.getString("altColor", "#333")));
		mEditText_question.setTypeface(custom_font_bold);
		imm.hideSoftInputFromWindow(mEditText_question.getWindowToken(), 0);
		mEditText_question.setOnFocusChangeListener(new View.OnFocusChangeListener() {

	        public void onFocusChange(View v, boolean hasFocus) {
	            if(!hasFocus) {
	                hideKeyboard(v);
	            }
	        }

	    });
		// The launching intent must carry extras, since getExtras returns null otherwise; if
		// "pageID" is absent, the string "null" ends up in the request URL.
		extras = getIntent().getExtras();
		pageID = extras.getString("pageID");
		ScrollView scrollview = (ScrollView)findViewById(R.id.ScrollView01);
		scrollview.setOnFocusChangeListener(new View.OnFocusChangeListener() {

	        public void onFocusChange(View v, boolean hasFocus) {
	            if(!hasFocus) {
	                hideKeyboard(v);
	            }
	        }

	    });
		ImageButton logoButton = (ImageButton)findViewById(R.id.logo);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath","")+"topBarHome.png"));
		// Scales the logo to the full screen width while keeping its aspect ratio: for example, a
		// 1080 px screen and a 540 x 100 image give resize 2.0 and a 1080 x 200 button.
		float resize = ((float)dm.widthPixels)/logoButton.getDrawable().getIntrinsicWidth();
		logoButton.getLayoutParams().width = dm.widthPixels;
		logoButton.getLayoutParams().height = (int) (logoButton.getDrawable().getIntrinsicHeight()*resize);
		logoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SpeakerQuestion.this, MainActivity.class);
				// NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
				// MainActivity becomes the root and Back from it does not return to this form.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);        
				startActivity(intent);
			}


		});
		
		
		
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl);
		Button backButton = (Button)findViewById(R.id.backButton);
		rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","")+"bottomNavBarAlpha.png"));
		// The bottom bar is 6% of the screen height; for example, 1920 px gives 115 px after the
		// int cast truncates 115.2.
		rl.getLayoutParams().height = (int) (dm.heightPixels*0.06);
		backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","")+"back.png"));
		// The Back and Send buttons are each a fifth of the screen width, for example 216 px on a
		// 1080 px screen.
		backButton.getLayoutParams().width = (int) (dm.widthPixels*0.2);
		backButton.setText(settings.getString("Back", "Back"));
		backButton.setTypeface(custom_font);
		// Clearing the transformation method shows the button text exactly as stored instead of
		// any theme transformation such as all caps.
		backButton.setTransformationMethod(null);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}


		});
		
		Button submitButton = (Button)findViewById(R.id.submitButton);
		submitButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath","")+"mid.png"));
		submitButton.getLayoutParams().width = (int) (dm.widthPixels*0.2);
		submitButton.setText(settings.getString("Send", "Send"));
		submitButton.setTypeface(custom_font);
		submitButton.setTransformationMethod(null);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only the question text is checked; name, company and email may be empty and are
				// then sent as empty parameters.
				if(mEditText_question.length()>0){
					sendQuestion();
				}
				else{
					Toast.makeText(SpeakerQuestion.this, "Please enter a question and the person you ask it to.", Toast.LENGTH_SHORT).show();
				}
			}


		});

    }
    public void hideKeyboard(View view) {
        // Works for any view passed in, because it hides the keyboard tied to that view's window
        // token.
        InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

		private void sendQuestion(){
			// Starts the upload on a background thread; doInBackground takes its values from the
			// form fields and preferences, not from this argument.
			new sendQuestionAsync().execute("");
		}
		class sendQuestionAsync extends AsyncTask<String, String, String> {  
				@Override  
				protected void onPreExecute() {  
				    super.onPreExecute();  
				}  
		  	  /**
		  	   * Returns null because the outcome is passed to onPostExecute through the submitted
		  	   * field rather than through the result parameter.
		  	   */
		  	  protected String doInBackground(String... aurl) {  
		  	    	
		  	    	
		  		    DefaultHttpClient httpclient = new DefaultHttpClient();
					// User-entered values are escaped with Uri.encode so spaces and ampersands
					// cannot break the query; the CMS address, API key and pageID are inserted as
					// stored, userIP is fixed at 0, and userID falls back to 0 when "bcID" is
					// unset.
					String url =settings.getString("CMS_URL","")+"/device/api/question-api?eventAPIKey="+settings.getString("eventAPIKey","")+"&pageID="+pageID+"&questionText="+Uri.encode(mEditText_question.getText().toString())+"&userCompany="+Uri.encode(mEditText_comp.getText().toString())+"&userName="+Uri.encode(mEditText_name.getText().toString())+"&userEmail="+Uri.encode(mEditText_to.getText().toString())+"&userIP=0&userID="+settings.getInt("bcID",0);
					HttpGet httpget = new HttpGet(url);					
					try
					{			
						// Network and protocol failures jump to catch blocks that only print the
						// stack trace, so submitted is not set; the finally block shuts down this
						// client's connection manager on every path.
						HttpResponse response = httpclient.execute(httpget);
						BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
						StringBuffer sb = new StringBuffer("");
					    String line = "";
					    String NL = System.getProperty("line.separator");
					    // readLine drops line endings, so the platform separator is appended back
					    // to keep the logged body's line structure.
					    while ((line = in.readLine()) != null) {
					        sb.append(line + NL);
					    }
					    in.close();
					    String result = sb.toString();
					    Log.v("My Response :: ", result);
					    // Success means the CMS answered 200 and the response body was read to the
					    // end without an exception. The body's content is only logged.
					    submitted = response.getStatusLine().getStatusCode() == 200;
					    
					}
					catch(ClientProtocolException e) {e.printStackTrace();} 
					catch(IOException e) {e.printStackTrace();} 
					finally {httpclient.getConnectionManager().shutdown();}
					return null; 
		  	  } 
			  		@Override  
			    	protected void onPostExecute(String result) { 
			  			// Runs on the UI thread after doInBackground; on success it closes the
			  			// form, and on failure it keeps the typed text so the user can try again.
			  			if(submitted){
			  				Toast.makeText(SpeakerQuestion.this, "Your question has been submitted.", Toast.LENGTH_SHORT).show();
			  	    		finish();
			  			}
			  			else{
			  				Toast.makeText(SpeakerQuestion.this, "There was a problem submitting your question. Please check your internet connection and try again.", Toast.LENGTH_SHORT).show(); 
			  			}
			    	}  

				
		}

}
