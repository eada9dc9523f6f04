/*
 * Shows the event's sponsor graphic and then closes itself. onCreate looks up the graphic's path
 * in the local database for the stored event ID, loads that file from the data folder into a
 * TouchImageView, and posts a callback that ends the activity after SPLASH_DISPLAY_LENGHT
 * milliseconds.
 */
package com.dratatro.card;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

public class SponsorScreen extends Activity{
	/** Duration of wait **/
    final int SPLASH_DISPLAY_LENGHT = 4000;

	 TouchImageView imgView;
	 String pageInfo;
	 SharedPreferences settings;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{	
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		int appTheme = settings.getInt("appTheme", R.style.AppTheme);
		setTheme(appTheme);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sponsor);
		
		DataBaseHelperNEW db = new DataBaseHelperNEW(this,settings.getString("dataPath",""));
        db.openDataBase();
		
		imgView = (TouchImageView) findViewById(R.id.floorplanImage);
		String[] graphicPage = db.getSponsorGraphic(settings.getInt("eventID",0));
		// "/uploads/" is removed from the stored path before it is joined to the data folder, so
		// "/uploads/sponsor.png" becomes dataPath + "sponsor.png"; only the array's first element
		// is used.
		Drawable d = BitmapDrawable.createFromPath(settings.getString("dataPath","")+graphicPage[0].replace("/uploads/", ""));
		imgView.setImageDrawable(d);
		
		db.close();
		/* Close this screen after the display length has passed. */
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
        		new waitingTime().execute();
        		
				// The activity finishes 4000 ms after onCreate, whatever the waitingTime task
				// does.
				finish();
			};
		}, SPLASH_DISPLAY_LENGHT);
	}
	/**
     * Creates a waiting thread that would close the screen; the thread is never started.
     * */
    private class waitingTime extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {

			new Thread(){
				 public void run(){
					 int waited = 0;
				        try{
				        	while(_active && (waited < _dbDownloadTime)) {
				    		     sleep(100);
				    		      if(_active) {
				    		         waited += 100;
				          }
				        }
				      }catch(InterruptedException e) {
				    	  
				      }finally {
			        	finish();
			        }
				 }
				 
			};
		
			return null;
		}
    }   

	protected boolean _active = true;

	protected int _dbDownloadTime = 4000; // time in milliseconds
}
