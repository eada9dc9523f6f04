/*
 * Shows an abstract's related content pages and related profiles in one list, with a header row
 * before each group. onCreate applies the stored theme, fonts and colours and reads abstractID
 * from the launching intent. It then builds the rows with GetSearchResults, which opens a
 * DataBaseHelperNEW and closes it inside that call. Tapping a row opens a page layout for its page
 * id, the logo returns to MainActivity, and back finishes the activity.
 */
package com.dratatro.card;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DocListing extends ListActivity
{
	Integer num;
	SharedPreferences settings;
	boolean send;
	
	String email; 
	TextView HeadingLabel;
	TextView HeadingInfo;	
	String DocListing; 
	EditText input;
	
	Bundle extras;
	/**
	 * Static, so these hold the ids from whichever DocListing last built its list.
	 */
	private static Integer [] checklist;
	private static Integer [] checklistUser;
	int abstractID;
	
	private ImageButton noteButton;
	private ImageButton submitButton;
	private Button doneButton;
	Boolean flag = false;
	Integer checklistID;	
	private DataBaseHelperChecklist db;
	
	boolean submitted = false; 	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		// Set before super.onCreate and setContentView so the inflated views take the stored
		// theme.
		setTheme(settings.getInt("appTheme", R.style.AppTheme));
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noteslisting);

		extras = getIntent().getExtras();		
		// The intent must carry extras; a missing abstractID key reads as 0.
		abstractID = extras.getInt("abstractID");		
		
		HeadingLabel = (TextView)findViewById(R.id.HeadingLabel);		
		HeadingLabel.setText("Related Content:");
		HeadingLabel.setTextSize(20);
		Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainFont", "FS Albert Pro.otf"));	
		Typeface custom_font_bold = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("mainBold", "FS Albert Pro-Bold.otf"));
		HeadingLabel.setTypeface(custom_font_bold);
		
	    DisplayMetrics dm = getResources().getDisplayMetrics();
	    // Screens wider than 1100 pixels get a heading of size 30 instead of 20.
	    if(dm.widthPixels > 1100){
	    	HeadingLabel.setTextSize(30);
	    }
	    HeadingLabel.setTextColor(Color.parseColor(settings.getString("headerColor", "#333")));
		
	    HeadingInfo = (TextView)findViewById(R.id.infoTextOne);
	    HeadingInfo.setVisibility(View.GONE);
		
		ArrayList<NotesSearchResults> notesSearchResults = GetSearchResults();		
	
		final ListView lv1 = (ListView) findViewById(android.R.id.list);
		lv1.setAdapter(new NotesCustomBaseAdapter(this, notesSearchResults));
	
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
		  @Override
		  public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
		  {
			  NotesSearchResults fullObject = (NotesSearchResults)lv1.getItemAtPosition(position);		
			  
			  checklistID = fullObject.getChecklistID();
			  
			  // Page rows carry checklistID 1 and open PageLayoutFull. Every other value,
			  // including the profile rows' 2 and the headers' -3000 and -3001, goes to
			  // PageLayoutFullSpeaker with lastName sorting.
			  if(checklistID == 1){
			  Intent intent = new Intent(DocListing.this, PageLayoutFull.class);
			  intent.putExtra("parentID", "0");
			  intent.putExtra("pageID", fullObject.getPageID().toString());
			  intent.putExtra("source", 1);
			  startActivity(intent);
			  }else
			  {
			  Intent intent = new Intent(DocListing.this, PageLayoutFullSpeaker.class);
			  intent.putExtra("parentID", "0");
			  intent.putExtra("pageID", fullObject.getPageID().toString());
			  intent.putExtra("userSort", "lastName");
			  intent.putExtra("source", 1);
			  startActivity(intent);   
			  
			  }
			  
		  }
		});
		
		ImageButton logoButton = (ImageButton)findViewById(R.id.logo);
		logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"topBarHome.png"));
	    
	    // Scales the logo to full screen width while keeping its aspect ratio. A 540 pixel wide,
	    // 100 pixel high image on a 1080 pixel screen gives a factor of 2 and a height of 200.
	    float divisionFactor = (float) dm.widthPixels/logoButton.getDrawable().getIntrinsicWidth();
	    logoButton.getLayoutParams().width = dm.widthPixels;
	    logoButton.getLayoutParams().height = (int) (logoButton.getDrawable().getIntrinsicHeight()*(divisionFactor));	    

        logoButton.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DocListing.this, MainActivity.class);
				// These flags clear the existing task so MainActivity starts as the only activity
				// in it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				}
			});
        
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl);
		rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "bottomNavBarAlpha.png"));
	    // The bottom bar is 6 percent of screen height and the back button 20 percent of width, so
	    // a 1920 by 1080 screen gives 115 and 216 pixels.
	    rl.getLayoutParams().height = (int) (dm.heightPixels*(0.06));
	    
	    Button backButton = (Button)findViewById(R.id.backButton);
		backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "") + "back.png"));
		backButton.getLayoutParams().width = (int) (dm.widthPixels*(0.2));
		backButton.setText(settings.getString("Back", "Back"));
		backButton.setTypeface(custom_font);		
		backButton.setOnClickListener(new View.OnClickListener(){
	        @Override
	        public void onClick(View v) {
	        	onBackPressed();
	        }
        });	
		
		Button noteButton = (Button)findViewById(R.id.noteButton);
		noteButton.setVisibility(View.GONE);		
		
		Button submitButton = (Button)findViewById(R.id.submitButton);
		submitButton.setVisibility(View.GONE);

	}

	/**
	 * Builds rows in display order: a Related content header (checklistID -3000) and one row per
	 * page, then a Related profiles header (-3001) and one row per user. ConfID and DocID record
	 * whether each header has been written.
	 */
	private ArrayList<NotesSearchResults> GetSearchResults()
  	{
		ArrayList<NotesSearchResults> results = new ArrayList<NotesSearchResults>();
		NotesSearchResults sr1 = new NotesSearchResults();		
		DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		db.openDataBase();			
	
		checklist = db.getAbstractToPages(abstractID);
		checklistUser = db.getAbstractToUsers(abstractID);
		
		int DocID = 0;
		int ConfID = 0;
		
		
		for (int r = 0; r < checklist.length; r++)
	    {	
			
			// The header is added only on the first page, after which sr1 is replaced so the page
			// row is a fresh object.
			if(ConfID == 0){
				sr1.setPageID(-3000);
				sr1.setChecklistSession("");
				sr1.setChecklist("Related content");			
				sr1.setChecklistID(-3000);
				results.add(sr1);			
				
				sr1 = new NotesSearchResults();
				ConfID = 1;
			}
				
			sr1.setPageID(checklist[r]);
			
			String dateString = ""; 
			String inputPattern = "yyyy-MM-dd HH:mm:ss";
			String outputPattern = "EEE dd MMM yyyy HH:mm";
			SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
			SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);
	        
			Date date;
			try {
				// Column 13 of the page's first text row is read as a yyyy-MM-dd HH:mm:ss
				// timestamp in the UK locale and reformatted as weekday, day, month, year and
				// time. If it fails to parse, dateString stays empty and only column 15 shows.
				date = inputFormat.parse(db.getPageText(checklist[r])[0][13]);
	        	dateString = outputFormat.format(date);	
			} catch (ParseException e) {e.printStackTrace();}
			
			sr1.setChecklistSession(dateString + db.getPageText(checklist[r])[0][15]);		
			sr1.setChecklist(db.getPageTitle(checklist[r]));			
			sr1.setChecklistID(1);

			results.add(sr1);
			sr1 = new NotesSearchResults();
			
	    }
		
		for (int r = 0; r < checklistUser.length; r++)
	    {
			if(DocID == 0){
				sr1.setPageID(-3001);
				sr1.setChecklistSession("");
				sr1.setChecklist("Related profiles");			
				sr1.setChecklistID(-3001);
				results.add(sr1);			
				
				sr1 = new NotesSearchResults();
				DocID = 1;
			}
				
			sr1.setPageID(checklistUser[r]);
			sr1.setChecklistSession("");
			// Profile rows show column 3 of the user's first info row and have no session line.
			sr1.setChecklist(db.getUserInfo(checklistUser[r], "lastName")[0][3]);			
			sr1.setChecklistID(2);
			results.add(sr1);
			sr1 = new NotesSearchResults();
	    }
		
	
		// Headers for empty groups are appended after the loops. So with no pages and two users,
		// the order becomes Related profiles, user, user, Related content.
		if(DocID == 0){
			sr1.setPageID(-3001);
			sr1.setChecklistSession("");
			sr1.setChecklist("Related profiles");			
			sr1.setChecklistID(-3001);
			results.add(sr1);			
			
			sr1 = new NotesSearchResults();
			
		}
		
		if(ConfID == 0){
			sr1.setPageID(-3000);
			sr1.setChecklistSession("");
			sr1.setChecklist("Related content");			
			sr1.setChecklistID(-3000);
			results.add(sr1);			
			
			sr1 = new NotesSearchResults();				

			
		}
		// Closed only after every lookup, since both loops query it for each row.
		db.close();	
		return results;
  	}
	
	@Override
	public void onBackPressed() {		
		// Back only finishes this activity.
		finish();
		return;
	}
	
	
	
}
