/*
 * Shows one page of the local event database: onCreate reads the page rows into the static info
 * array, then uses flag columns of row 0 to hide or wire a bar of action buttons, builds an HTML
 * body for a WebView, and fills a ListView from GetSearchResults. The button and list handlers
 * start other activities, mostly passing pageID, or change the personal agenda in the checklist
 * database. The booking button can open dialogBox, which polls CommonUtilities for a login result
 * before opening the booking page. A PDF item that is not yet on disk is fetched by the inner
 * downloadPDF4App task, which reads the url, filename and abstractID fields set by the list click
 * and opens the viewer when it ends.
 */
package com.dratatro.card;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PageLayoutFull extends Activity
{
	/**
	 * Holds column 0 of every row of info; slots for rows whose column 0 is null stay null. It is
	 * static, so all instances of this activity share it.
	 */
	private static String[] mListContent;
	private ImageButton feedbackButton;
	ProgressBar Progress;
	/**
	 * Rows returned by getPageText for pageID; row 0 supplies every page field read below, by
	 * column index. It is static, so each onCreate replaces the value seen by every instance.
	 */
	private static String[][] info;
	private ImageButton thumbButton;
	private ImageButton agendaButton;
	private ImageButton agendaButtonOn;
	private ImageButton kvButton;
	private ImageButton refresh;
	private ImageButton submitButton;
	private ImageButton questionButton;
	private ImageButton bookButton;
	private ImageButton wwwButton;
	private ImageButton mapButton;
	private ImageButton callButton;
	/**
	 * The "releaseInfo" preferences, the source of the theme, data path, fonts, colours, event and
	 * delegate ids, tokens and label texts.
	 */
	SharedPreferences settings;
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Parsed in onCreate from the decimal string extra "pageID"; used as the key for every
	 * database lookup and passed on to started activities.
	 */
	Integer pageID;
	/**
	 * Set to 0 in onCreate and not read anywhere in this class.
	 */
	Integer sponsorID;
	Integer parentID;
	Bundle extras;
	
	/**
	 * Set by a PDF list click before downloadPDF4App starts; the task downloads this and then
	 * hands it to PDFView.
	 */
	String url;
	/**
	 * The local copy of the PDF: dataPath followed by the last path segment of url.
	 */
	File file;
	String filename;
	/**
	 * The clicked item's sort value, kept so onPostExecute can pass it to PDFView after the
	 * download.
	 */
	Integer abstractID;
	/**
	 * Written on the download task's background thread in its polling loop, so it is volatile to
	 * make each write visible to other threads.
	 */
	volatile Boolean downloadCompleted = false;
	/**
	 * While true, list item clicks are ignored; it is set during the motion view and held through
	 * a PDF download until onPostExecute.
	 */
	Boolean boolBlocked = false;
	
	/**
	 * Welcome info for the current event; dialogBox reads index 15 to decide whether to show a
	 * password field.
	 */
	String[] welcomeText;
	/**
	 * Kept as fields so the login button's listener can read the texts the user typed; dialogBox
	 * replaces both each time it runs.
	 */
	EditText pw = null;
	EditText input = null;
	Boolean test;
	
		
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{	
		// The theme is read and applied before super.onCreate and setContentView so that the
		// inflated layout uses it.
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		setTheme(settings.getInt("appTheme", R.style.AppTheme));
		
	    super.onCreate(savedInstanceState);
	    
	  // Both extras must be present as decimal strings, because Integer.parseInt throws
	  // NumberFormatException on null or non-numeric text.
	  extras = getIntent().getExtras();
	  pageID = Integer.parseInt(extras.getString("pageID"));
	  sponsorID = 0;
	  parentID = Integer.parseInt(extras.getString("parentID"));
	  
	  // The database is opened only long enough to read the page rows and the welcome info, then
	  // closed before any view work.
	  DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
	  db.openDataBase(); 
	  info = db.getPageText(pageID);
	  welcomeText = db.getWelcomeInfo(settings.getInt("eventID", 1)); 
	  db.close();
	  
	 mListContent = new String[info.length];
	 for(int r=0;r<info.length;r++)
	 {
		 if(info[r][0]!=null)
		 {
	 	  	mListContent[r] = info[r][0];
		 }
	 }
	 
	  // findViewById returns views only after the layout has been set, so every lookup below
	  // depends on this call coming first.
	  setContentView(R.layout.pagetextlayout);  
	  
	  mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
	  // Column 3 of row 0 is used as the page title, here as the analytics screen name and later
	  // as the heading and the calendar event title.
	  mFirebaseAnalytics.setCurrentScreen(this, "page-" + info[0][3], this.getClass().getSimpleName());
      Bundle params = new Bundle();
      params.putString("text_only", info[0][3]);
      params.putString("text_withID", "page-" + info[0][3]);
      mFirebaseAnalytics.logEvent("app_screenviews", params);
	  	  
	  // The progress bar stays hidden until a PDF download starts.
	  Progress = (ProgressBar) findViewById(R.id.ProgressBar);
	  Progress.setVisibility(ProgressBar.GONE);
			  	  	  
	  // Font files are loaded from the assets "fonts" folder under names stored in preferences;
	  // custom_font_bold styles the title and custom_font the back button.
	  Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/"+settings.getString("mainFont", "FS Albert Pro.otf"));
	  Typeface custom_font_bold = Typeface.createFromAsset(getAssets(), "fonts/"+settings.getString("mainBold", "FS Albert Pro.otf"));
	  			
	  ImageButton logoButton = (ImageButton) findViewById(R.id.logo);
      DisplayMetrics dm = getResources().getDisplayMetrics();	        	 
      
      // The top bar image is read from dataPath and scaled to the full screen width while keeping
      // its aspect ratio: a 540×100 image on a 1080 px screen gives a factor of 2.0 and a height
      // of 200.
      logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"topBarHome.png"));	        
      
      float heightFactor = (float)dm.widthPixels / logoButton.getDrawable().getIntrinsicWidth(); 	
	  logoButton.getLayoutParams().width = dm.widthPixels;
	  logoButton.getLayoutParams().height = (int) (logoButton.getDrawable().getIntrinsicHeight() * heightFactor); 
	  // Going home starts MainActivity with NEW_TASK and CLEAR_TASK, so every activity in the
	  // current task is removed from the back stack.
	  logoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				Intent intent = new Intent(PageLayoutFull.this, MainActivity.class);
        		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
        		        Intent.FLAG_ACTIVITY_CLEAR_TASK);
        			startActivity(intent);										
			}
		});
	 
	  
	  RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);	 
      rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"bottomNavBarAlpha.png"));
      // The bottom bar is 6% of the screen height, for example 115 px on a 1920 px tall screen.
      rl.getLayoutParams().height = (int) (dm.heightPixels * 0.06);
	  
      // Scrolls the page to the top.
      ScrollView mainScrollView = (ScrollView) findViewById(R.id.ScrollView01); 
      mainScrollView.fullScroll(View.FOCUS_UP); 
      mainScrollView.smoothScrollTo(0, 0);
	  
      // Toolbar buttons are sized from the screen width: 10% wide and 7% high, which gives 108×75
      // px on a 1080 px wide screen.
      thumbButton = (ImageButton) findViewById(R.id.thumbButton);
      thumbButton.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
      thumbButton.getLayoutParams().height = (int) (dm.widthPixels * 0.07);
      
        feedbackButton = (ImageButton) findViewById(R.id.feedbackButton);
        feedbackButton.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
        feedbackButton.getLayoutParams().height = (int) (dm.widthPixels * 0.07);
        
        kvButton = (ImageButton) findViewById(R.id.kvButton);
        kvButton.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
        kvButton.getLayoutParams().height = (int) (dm.widthPixels * 0.07);
       
        submitButton = (ImageButton) findViewById(R.id.submitCardButton);
        // The submit button is wider than the others, at 25% of the width (270 px on a 1080 px
        // screen).
        submitButton.getLayoutParams().width = (int) (dm.widthPixels * 0.25);
        submitButton.getLayoutParams().height = (int) (dm.widthPixels * 0.07);
               
        refresh = (ImageButton) findViewById(R.id.refresh);
        refresh.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
        refresh.getLayoutParams().height = (int) (dm.widthPixels * 0.07);
                
        questionButton = (ImageButton) findViewById(R.id.questionButton);
        questionButton.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
        questionButton.getLayoutParams().height = (int) (dm.widthPixels * 0.07);
        
        wwwButton = (ImageButton) findViewById(R.id.wwwButton);
        wwwButton.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
        wwwButton.getLayoutParams().height = (int) (dm.widthPixels * 0.07);
        
        bookButton = (ImageButton) findViewById(R.id.bookButton);
        bookButton.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
        bookButton.getLayoutParams().height = (int) (dm.widthPixels * 0.07);
        
        // The PDF, scan and call buttons are always hidden on this page.
        ImageButton pdfButton = (ImageButton) findViewById(R.id.pdfButton);
        pdfButton.setVisibility(View.GONE);
  	        
        ImageButton scanButton = (ImageButton) findViewById(R.id.scanButton);
        scanButton.setVisibility(View.GONE);
        
        mapButton = (ImageButton) findViewById(R.id.mapButton);
        mapButton.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
        mapButton.getLayoutParams().height = (int) (dm.widthPixels * 0.07);
        
        callButton = (ImageButton) findViewById(R.id.callButton);
        callButton.setVisibility(View.GONE);
        
        agendaButton = (ImageButton) findViewById(R.id.agendaButton);
        agendaButton.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
        agendaButton.getLayoutParams().height = (int) (dm.widthPixels * 0.07);
        
        agendaButtonOn = (ImageButton) findViewById(R.id.agendaButtonOn);
        agendaButtonOn.getLayoutParams().width = (int) (dm.widthPixels * 0.1);
        agendaButtonOn.getLayoutParams().height = (int) (dm.widthPixels * 0.07);
        
        // agendaButton (add) and agendaButtonOn (remove) act as one toggle. Both are hidden when
        // column 17 contains "page", or when delegateID is 9 and column 24 is 1. Otherwise both
        // are hidden when column 28 is 0. In all other cases the checklist database decides which
        // one shows.
        if(info[0][17].contains("page") || (settings.getInt("delegateID", 0) == 9 && Integer.parseInt(info[0][24]) == 1))
        {
        	agendaButton.setVisibility(View.GONE);
		 	 agendaButtonOn.setVisibility(View.GONE);	
        }
        else
        {
        	if(Integer.parseInt(info[0][28]) == 0)
   		 	{
        		agendaButton.setVisibility(View.GONE);
   		 		agendaButtonOn.setVisibility(View.GONE);
   		 	}
   		 	else
   		 	{
		        //check if this page has been added to the personal agenda
		        DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(this, settings.getString("dataPath", ""));
		    			dbC.openDataBase();
		    			String[] privateAgenda = dbC.getAgenda(pageID);
		    	  dbC.close();
		    	  // A non-null first field means an agenda row already exists for this page, so
		    	  // only the remove button stays visible.
		    	  if(privateAgenda[0]!=null) {agendaButton.setVisibility(View.GONE);}else{agendaButtonOn.setVisibility(View.GONE);}
   		 	}
        }
        
        // Adds this page to the personal agenda, then offers to add it to the device calendar as
        // well.
        agendaButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(PageLayoutFull.this, settings.getString("dataPath", ""));
				dbC.openDataBase();	
				String dateString = "";
    			String inputPattern = "yyyy-MM-dd HH:mm:ss";
    		    String outputPattern = "EEEE dd MMM yyyy";
    		    // Column 14 is parsed as yyyy-MM-dd HH:mm:ss and rewritten with the full weekday
    		    // name. If parsing fails, dateString stays empty and the insert still runs.
    		    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
    		    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);
    		   
    		    try {
    		        Date date = inputFormat.parse(info[0][14]);
    		        dateString = outputFormat.format(date);
    		    } catch (ParseException e) 
                 {
          		 e.printStackTrace();
          		}  
                 catch (java.text.ParseException e) {
                     e.printStackTrace();
                 }
				// substring(11, 16) takes the HH:mm part of a yyyy-MM-dd HH:mm:ss value, so "…
				// 09:30:00" gives "09:30". Columns 13 and 14 must both be at least 16 characters
				// long, or substring throws.
				dbC.insertAgenda(pageID, info[0][14].substring(11, 16).trim(), info[0][13].substring(11, 16).trim(), dateString, "session", info[0][3], info[0][13].trim(), "", info[0][15], settings.getInt("eventID", 1));
				
				 AlertDialog.Builder alert = new AlertDialog.Builder(PageLayoutFull.this);								
		 		  alert.setTitle("My Agenda");
		 		  alert.setIcon(R.drawable.icon);
		 		  alert.setMessage("This has been added to your personalised meeting. Would you like to add this to your device calendar?");
		 		  // YES opens the calendar's edit screen, pre-filled with the start time from
		 		  // column 13 and the end time from column 14 in epoch milliseconds, and with the
		 		  // page title.
		 		  alert.setPositiveButton("YES", new DialogInterface.OnClickListener() 
		 		  {
		 		  public void onClick(DialogInterface dialog, int whichButton) 
		 		  {
		 			  Date start = null;
		 			  Date end = null;
		 			  SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK); 
		 			  String dtStart = info[0][13].trim();
		 			  String edStart = info[0][14].trim();
		 			  try { 
		 				   start = format.parse(dtStart);
		 				   end = format.parse(edStart);
		 				} catch (Exception e) {
		 				   e.printStackTrace();
		 				}
		 			Intent intent = new Intent(Intent.ACTION_EDIT);
		 			 intent.setType("vnd.android.cursor.item/event");
		 			 intent.putExtra("beginTime", start.getTime());
		 			 intent.putExtra("endTime", end.getTime());
		 			 intent.putExtra("title", info[0][3]); 
		 			 intent.putExtra("description", getString(R.string.app_name));
		 			 startActivity(intent);
		 		  }});
		 	 	
		 		  alert.setNegativeButton("NO", new DialogInterface.OnClickListener() 
		 		  {
		 		  public void onClick(DialogInterface dialog, int whichButton) 
		 		  {
		 		  }});
		 			                    		        	 
		 		  alert.show();
		 		  
		 		  // The toggle is switched right after the insert, without waiting for the dialog
		 		  // answer, so the button shows the added state whatever the user chooses.
		 		  agendaButtonOn.setVisibility(View.VISIBLE);
		 		  agendaButton.setVisibility(View.GONE);
		 		  dbC.close();
		 	}
		});
		
		// Deletes the agenda row for this page. The device calendar is not changed here; the
		// dialog only asks the user to update it.
		agendaButtonOn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				DataBaseHelperChecklist dbC = new DataBaseHelperChecklist(PageLayoutFull.this, settings.getString("dataPath", ""));
				dbC.openDataBase();	
				dbC.deleteAgenda(pageID); 
				
				AlertDialog.Builder alert = new AlertDialog.Builder(PageLayoutFull.this);								
	    	 		  alert.setTitle(settings.getString("MyAgenda", "My Agenda"));
	    	 		  alert.setIcon(R.drawable.icon);
	    	 		  alert.setMessage("This event has been removed from your meeting. Please check your device calendar and update as necessary.");
	    	 		  alert.setPositiveButton("OK", new DialogInterface.OnClickListener() 
	    	 		  {
	    	 		  public void onClick(DialogInterface dialog, int whichButton) 
	    	 		  {
	    	 		  }});
	    	 	 	
	    	 		  alert.show();
	    			   		 
		 		  agendaButton.setVisibility(View.VISIBLE);
		 		  agendaButtonOn.setVisibility(View.GONE);
		 		  dbC.close();		 		  
		 	}
		});
        
        // Column 11 set to 0 hides the web button; otherwise a click opens WebDisplay with the
        // link from column 12.
        if(Integer.parseInt(info[0][11])==0)
        {
        	wwwButton.setVisibility(View.GONE);
        }
        else
        {
     	       wwwButton = (ImageButton) findViewById(R.id.wwwButton);
     	       wwwButton.setOnClickListener(new View.OnClickListener() {
     			public void onClick(View v) 
     			{					
     				Intent intent = new Intent(PageLayoutFull.this, WebDisplay.class);
     				intent.putExtra("id", "twitter"); 
     				intent.putExtra("link", info[0][12]);
     				intent.putExtra("abstractID", 0);
     		    	startActivity(intent);	   			
     			}
     		});
        }
	  
		// Column 4 set to 0 hides the notes button; otherwise a click opens NotesText for a new
		// note (edit "no", noteID "0") on this page.
		if(Integer.parseInt(info[0][4])==0)
		{
			thumbButton.setVisibility(View.GONE);
		}
	   	else
	   	{
	   		thumbButton = (ImageButton) findViewById(R.id.thumbButton);
	   	
	   		thumbButton.setOnClickListener(new View.OnClickListener() {
	   			public void onClick(View v) 
	   			{
	   				
	   				Intent intent = new Intent(PageLayoutFull.this, NotesText.class);
		        	intent.putExtra("pageID", pageID.toString());
		        	intent.putExtra("edit", "no");
		        	intent.putExtra("origin", "Main");
		        	intent.putExtra("noteID", "0");
		       	
		        	startActivity(intent);   			
	   			}
	   		});
	   	}
	   	
	   	// Column 8 set to 0 hides this button; otherwise its link is column 18 with pageID and the
	   	// bcToken appended as query parameters, where "none" is sent if no token is stored.
	   	if(Integer.parseInt(info[0][8])==0)
		{
	   		kvButton.setVisibility(View.GONE);
		}
	   	else
	   	{
	   		kvButton.setOnClickListener(new View.OnClickListener() {
	   			public void onClick(View v) 
	   			{
	   				
	   				Intent intent = new Intent(PageLayoutFull.this, WebDisplay.class);											
					intent.putExtra("id", "twitter");
					intent.putExtra("abstractID", 0);
					intent.putExtra("link", info[0][18]+"?pageID="+pageID.toString()+"&userAPIKey="+settings.getString("bcToken", "none"));				
			    	startActivity(intent);	    			
	   			}
	   		});
	   	}      
	      
	   	// Submit and refresh start hidden. They are shown only when column 31 is non-empty and
	   	// positive, and delegateID is below 4 or equal to 20. The empty check comes first so that
	   	// parseInt never sees "".
	   	submitButton.setVisibility(View.GONE);
      refresh.setVisibility(View.GONE);
	   	if(!info[0][31].equalsIgnoreCase("") && Integer.parseInt(info[0][31])>0 && (settings.getInt("delegateID", 0) < 4 ||  settings.getInt("delegateID", 0) == 20))
	   	{
	   	    submitButton.setVisibility(View.VISIBLE);
	   	    refresh.setVisibility(View.VISIBLE);
	   	    
        	   	    // Refresh starts a new copy of this activity with the same ids and finishes
        	   	    // this one, so the page is rebuilt from the database.
        	   	    refresh.setOnClickListener(new View.OnClickListener() {
         	   			public void onClick(View v) 
         	   			{        	   				        	   				
    						Intent intent = new Intent(PageLayoutFull.this, PageLayoutFull.class);
    						intent.putExtra("parentID", parentID.toString());
    						intent.putExtra("pageID", pageID.toString());
    						intent.putExtra("source",1);								
    						startActivity(intent);
    						finish(); 	   				
         	   			}
         	   		});
	   	    	
	   		// getMotionSelection returns the choices for the id in column 31. A single entry goes
	   		// straight to SubmitMotion with its id. Any other count, including zero, shows a
	   		// chooser, and the chosen label is turned back into an id by getMotionID.
	   		submitButton.setOnClickListener(new View.OnClickListener() {
	   			public void onClick(View v) 
	   			{
	   			    
	   				//check for multiple motions
					DataBaseHelperFeed dbFeed = new DataBaseHelperFeed(PageLayoutFull.this, settings.getString("dataPath", ""));
					dbFeed.openDataBase();
					final String[] selectMotion = dbFeed.getMotionSelection(Integer.parseInt(info[0][31]),settings.getInt("eventID", 0));
					if(selectMotion.length == 1)
					{
						Intent intent = new Intent(PageLayoutFull.this, SubmitMotion.class);											
						DataBaseHelperFeed dbFeed2 = new DataBaseHelperFeed(PageLayoutFull.this, settings.getString("dataPath", ""));
						dbFeed2.openDataBase();
						intent.putExtra("contactID", dbFeed2.getMotionID(selectMotion[0], settings.getInt("eventID", 0)));
						dbFeed2.close();
						startActivity(intent);	
					}
					else
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(PageLayoutFull.this);
						builder.setTitle("Submission For:")
						.setItems(selectMotion, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(PageLayoutFull.this, SubmitMotion.class);											
								DataBaseHelperFeed dbFeed2 = new DataBaseHelperFeed(PageLayoutFull.this, settings.getString("dataPath", ""));
								dbFeed2.openDataBase();
								intent.putExtra("contactID", dbFeed2.getMotionID(selectMotion[which], settings.getInt("eventID", 0)));
								dbFeed2.close();
								startActivity(intent);		
							}
						});
						builder.create();
						builder.show();
					}
					dbFeed.close();
	   			
	   			}
	   		});
	   		
	   	}
	      
	   	// getPageMap returning 0 means the page has no map, and the button is hidden. Otherwise
	   	// the click reads the map id again and opens GoogleMapDisplay with it.
	   	DataBaseHelperNEW dbNew = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
	   	dbNew.openDataBase();	   	
	   	if(dbNew.getPageMap(pageID)==0)
		{
			mapButton.setVisibility(View.GONE);
		}
	   	else
	   	{
	   	    	mapButton.setOnClickListener(new View.OnClickListener() {
	   			public void onClick(View v) 
	   			{	   				
	   				DataBaseHelperNEW dbNew = new DataBaseHelperNEW(PageLayoutFull.this, settings.getString("dataPath", ""));
	   				dbNew.openDataBase();
	   				Intent intent = new Intent(PageLayoutFull.this, GoogleMapDisplay.class);
	   				intent.putExtra("mapID", dbNew.getPageMap(pageID));
		        	startActivity(intent);
		        	dbNew.close();
	   			}
	   		});
	   	}	   	
	   	dbNew.close();
	   	       
	   	// Column 5 set to 0 hides the feedback button; otherwise the link is column 6 with pageID
	   	// and bcToken appended.
	   	if(Integer.parseInt(info[0][5])==0)
		{
	   	  	feedbackButton.setVisibility(View.GONE);
		}
	   	else
	   	{
	   		feedbackButton.setOnClickListener(new View.OnClickListener() {
	   			public void onClick(View v) 
	   			{	   				
	   				Intent intent = new Intent(PageLayoutFull.this, WebDisplay.class);											
					intent.putExtra("id", "twitter");
					intent.putExtra("abstractID", 0);
					intent.putExtra("link", info[0][6]+"?pageID="+pageID.toString()+"&userAPIKey="+settings.getString("bcToken", "none"));				
			    	startActivity(intent);	   			
	   			}
	   		});
	   	}	   	
	   	
	   	// Booking is hidden when column 24 is 0 or delegateID is 9. A click runs
	   	// checkAuthentication: a result of 0 opens the login dialog with welcome info entry 12 as
	   	// its message; any other result opens the CMS booking URL directly.
	   	if(Integer.parseInt(info[0][24])==0 || settings.getInt("delegateID", 0) == 9)
		{
	   	    	bookButton.setVisibility(View.GONE);
		}
	   	else
	   	{
	   		bookButton.setOnClickListener(new View.OnClickListener() {
	   			public void onClick(View v) 
	   			{
	   				DataBaseHelperNEW db = new DataBaseHelperNEW(PageLayoutFull.this, settings.getString("dataPath", ""));
    				db.openDataBase();
    				if(CommonUtilities.checkAuthentication(settings.getInt("eventID", 0), PageLayoutFull.this, settings.getString("dataPath", "")) == 0)
	      			{ 		      				
	      				DataBaseHelperNEW db1 = new DataBaseHelperNEW(PageLayoutFull.this, settings.getString("dataPath", ""));
	      				db1.openDataBase();
	      				dialogBox(db1.getWelcomeInfo(settings.getInt("eventID", 1))[12]);
	      				db1.close();
	      			}	      			
    				else
    				{
    					Intent intent = new Intent(PageLayoutFull.this, WebDisplay.class);						
						intent.putExtra("id", "twitter");
						intent.putExtra("abstractID", 0);
						String url = settings.getString("CMS_URL", "")+"/web/session/book/"+pageID.toString()+"?userAPIKey="+settings.getString("bcToken", "none")+"&eventAPIKey="+settings.getString("eventAPIKey", "none");
						intent.putExtra("link",  url);
				    	startActivity(intent);
    				}
    				db.close();
	   			}
	   		});
	   	}
	   	
	   	// Column 9 set to 0 hides the question button; otherwise a click opens SpeakerQuestion for
	   	// this page with a fixed introduction text.
	   	if(Integer.parseInt(info[0][9])==0)
		{
	   	  questionButton.setVisibility(View.GONE);
		}
	   	else
	   	{
	   		questionButton.setOnClickListener(new View.OnClickListener() {
	   			public void onClick(View v) 
	   			{	   				
	   				Intent intent = new Intent(PageLayoutFull.this, SpeakerQuestion.class);						
		        	intent.putExtra("pageID", pageID.toString());
		        	intent.putExtra("qTo", "na");  
		        	intent.putExtra("info", "If you have any particular question that you would like the speaker to answer during this session please let us know by filling in the form below:\n\n");
		        	startActivity(intent);      			
	   			}
	   		});
	   	}
	   	
	   	TextView ti = (TextView) findViewById(R.id.titleInfo);
	   	ti.setText(info[0][3]);	
	   	// The title is 20 sp, or 30 sp on screens more than 1100 px wide.
	   	ti.setTextSize(20);
	      	if(dm.widthPixels > 1100) ti.setTextSize(30);
	      	ti.setTextColor(Color.parseColor(settings.getString("headerColor", "#333")));
	      	ti.setTypeface(custom_font_bold);
	      
	   	// The HTML head declares the preferred font from the assets folder. This resolves because
	   	// the page is later loaded with the asset folder as its base URL. Body text is 14px, or
	   	// 18px above 1100 px width.
	   	String htmlString = "<html><head><meta name='viewport' content='width=device-width' /><style>@font-face {font-family:'clientFont';src: url('file:///android_asset/fonts/"+settings.getString("mainFont", "")+"');} body{ font-family: clientFont, Helvetica, sans-serif; font-size:14px; color:"+settings.getString("mainColor", "#333")+"; background-color:"+settings.getString("altColor", "#333")+";} a{color:#999;text-decoration: none;}</style></head><body>";	 
	   	if(dm.widthPixels > 1100) htmlString = "<html><head><meta name='viewport' content='width=device-width' /><style>@font-face {font-family:'clientFont';src: url('file:///android_asset/fonts/"+settings.getString("mainFont", "")+"');} body{ font-family: clientFont, Helvetica, sans-serif; font-size:18px; color:"+settings.getString("mainColor", "#333")+"; background-color:"+settings.getString("altColor", "#333")+";} a{color:#999;text-decoration: none;}</style></head><body>";	 
	      	// Session pages get an italic line before the body in column 0. If column 27 is 1,
	      	// column 20 picks the time form: with start 09:30, end 11:00 and column 15 "Hall A",
	      	// "all" gives "<date> 09:30 - 11:00 Hall A", "start" gives "<date> 09:30 Hall A", and
	      	// anything else gives "<date> - 11:00 Hall A". Otherwise only column 15 is shown.
	      	if(info[0][17].contains("session"))
	      	{
	      	      	String dateString = "";
	      			String inputPattern = "yyyy-MM-dd HH:mm:ss";
	      		    String outputPattern = "dd MMM yyyy";
	      		    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
	      		    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);

	      		    try {
	      		        Date date = inputFormat.parse(info[0][13]);
	      		        dateString = outputFormat.format(date);
	      		    } catch (ParseException e) 
	                     {
	              		 e.printStackTrace();
	              		}  
	                     catch (java.text.ParseException e) {
	                         e.printStackTrace();
	                     }
	      		    if(Integer.parseInt(info[0][27])==1)
	      		    {
	      		    	if(info[0][20].contains("all"))
				    	{
	      		    		htmlString = htmlString + "<i>"+dateString+" "+info[0][13].substring(11, 16)+" - "+info[0][14].substring(11, 16)+" "+info[0][15]+"</i></br></br>"+info[0][0];
				    	}
				    	else if(info[0][20].contains("start"))
				    	{
				    		htmlString = htmlString + "<i>"+dateString+" "+info[0][13].substring(11, 16)+" "+info[0][15]+"</i></br></br>"+info[0][0];
				    	}
				    	else
				    	{
				    		htmlString = htmlString + "<i>"+dateString+" - "+info[0][14].substring(11, 16)+" "+info[0][15]+"</i></br></br>"+info[0][0];
				    	}
	      		    }
	      		      	else
	      		      	{
	      		    		htmlString = htmlString + "<i>"+info[0][15].toString()+"</i></br></br>"+info[0][0];
	      		      	}
	    	}
	      	else
	      	{
	    		// Other pages show column 15 in italics when it is non-empty, then the body from
	    		// column 0.
	    		if(info[0][15].length()>0)
	    		{
	    			htmlString = htmlString + "<i>"+info[0][15].toString()+"</i></br></br>"+info[0][0];
	    		}
	    		else
	    		{	    		
	    			htmlString = htmlString +info[0][0];
	    		}
	    	  
	    		// The checks run in this order so that parseInt only sees non-empty text without
	    		// "M". The decisions table is appended only when the value equals 75.
	    		if((!info[0][30].contains("M")) && info[0][30].length()>0 && Integer.parseInt(info[0][30])==75) //show decision log
	    		{
	    			DataBaseHelperFeed dbFeed = new DataBaseHelperFeed(PageLayoutFull.this, settings.getString("dataPath", ""));
			    	dbFeed.openDataBase();
			    	String[][] decisionArray = dbFeed.getDecisions(settings.getInt("eventID", 0));
			    	htmlString = htmlString + "</br></br><table border='1' style='border-collapse:collapse'><tr><th style='width:10%'>Nr</th><th style='width:70%'>Title</th><th style='width:20%'>Decision</th></tr>";	
	    	   	    for(int r=0;r<decisionArray.length;r++)
	    	   	    {
	    	   	    	htmlString = htmlString + "<tr><td>"+decisionArray[r][0]+"</td><td>" + decisionArray[r][1] + "</td><td>" + decisionArray[r][2] + "</td></tr>";	 	
	    	   	    }	
	    	   	    htmlString = htmlString + "</table>";
			    	dbFeed.close();	    		
	    		}
	    		// Rows are grouped on the fly, so they must arrive ordered by motion and then by
	    		// stance. A motion heading and its decision are written each time column 0
	    		// changes. A stance heading is written each time column 1 changes, so "Against"
	    		// gets an extra break and "not taken" gets no heading. decisionHeader is not reset
	    		// between motions, so rows (A, For), (B, For) give B no "For:" heading.
	    		if(!info[0][31].equalsIgnoreCase("") && Integer.parseInt(info[0][31])>0)
	    		{
	    	   		DataBaseHelperFeed dbFeed = new DataBaseHelperFeed(PageLayoutFull.this, settings.getString("dataPath", ""));
			    	dbFeed.openDataBase();
			    	String[][] motionArray = dbFeed.getMotions(Integer.parseInt(info[0][31]),settings.getInt("eventID", 0));

			    	String motionHeader = "";
			    	String decisionHeader = "";
	    	   		for(int r=0;r<motionArray.length;r++)
	    	   		{
	    	   			if(!motionHeader.equalsIgnoreCase(motionArray[r][0]))
	    	   			{
	    	   				motionHeader = motionArray[r][0];
	    	   				htmlString = htmlString + "</br><h3><u>"+motionArray[r][0]+"</u></h3>";
	    	   				
	    	   				String decision = dbFeed.getDecision(Integer.parseInt(motionArray[r][3]),settings.getInt("eventID", 0));
	    	   				if(decision.length()>0)
	    	   				{
	    	   					htmlString = htmlString + "<h3><i>Decision: "+decision+"</i></h3>";
	    	   				}
	    	   				htmlString = htmlString + "<h3><i>Speakers:</i></h3>";
	    	   			}
	    	   			if(!decisionHeader.equalsIgnoreCase(motionArray[r][1]))
	    	   			{
	    	   				decisionHeader = motionArray[r][1];
	    	   				if(motionArray[r][1].equalsIgnoreCase("Against"))
	    	   				{
	    	   					htmlString = htmlString + "<p></br><b><i>"+motionArray[r][1]+":</i></b></p>";
	    	   				}
	    	   				else if(!decisionHeader.equalsIgnoreCase("not taken"))
	    	   				{
	    	   					htmlString = htmlString + "<p><b><i>"+motionArray[r][1]+":</i></b></p>";
	    	   				}
	    	   			}	    	   			
	    	   			// Under "not taken", each row prints the waiting text instead of the
	    	   			// speaker in column 2.
	    	   			if(decisionHeader.equalsIgnoreCase("not taken"))
	    	   			{
	    	   				htmlString = htmlString + "</br><i>Waiting for speaker updates<i>";
	    	   			}
	    	   			else
	    	   			{
	    	   				htmlString = htmlString + motionArray[r][2] + "</br>";	    	   			
	    	   			}
	    	   		}
	    	   		htmlString = htmlString + "</br></br></br>";	    	   		
	    	   		dbFeed.close();
	    		}
	      	}
	      
	      	htmlString = htmlString + "</body></html>";
	 
	      	WebView webview = (WebView) findViewById(R.id.webView);
	      	// JavaScript, DOM storage and zoom are enabled. The background is transparent so the
	      	// layout's background shows through the page.
	      	webview.getSettings().setJavaScriptEnabled(true);
	      	webview.getSettings().setDomStorageEnabled(true);
	      	webview.getSettings().setBuiltInZoomControls(true);	
	     		webview.getSettings().setSupportZoom(true);	      
	      	webview.setBackgroundColor(Color.TRANSPARENT);
	      	webview.loadDataWithBaseURL("file:///android_asset/", htmlString, "text/html", "UTF-8","");
	 
	 ImageButton imgB = (ImageButton) findViewById(R.id.profileImage);

	 // A profile image is shown only when column 19 contains "/". The "/uploads/" part is removed
	 // and the file is read from dataPath. A square image is set to 40% of the width (432×432 px
	 // on a 1080 px screen); any other shape fills the width and is scaled like the logo.
	 if(info[0][19].contains("/"))
		 {  		 
	 		Drawable d = BitmapDrawable.createFromPath(settings.getString("dataPath", "")+info[0][19].replace("/uploads/", ""));
	 		imgB.setImageDrawable(d);
	 		if(d.getIntrinsicWidth() == d.getIntrinsicHeight())
	 		{	 			   
	 			imgB.getLayoutParams().height = (int) (dm.widthPixels * 0.4);
	 			imgB.getLayoutParams().width = (int) (dm.widthPixels * 0.4);	 			
	 		}
	 		else
	 		{
	 			float btHeightFactor = (float)dm.widthPixels / imgB.getDrawable().getIntrinsicWidth(); 
				imgB.getLayoutParams().width = dm.widthPixels;
                imgB.getLayoutParams().height = (int) (imgB.getDrawable().getIntrinsicHeight() * btHeightFactor);
	 			
	 		}
			 
		 }
	     else
	     {
	    		 imgB.setVisibility(View.GONE);
	    }
		 
		 

	      	// The list is hidden when it has no rows, but the adapter is set in either case.
	      	ArrayList<AP_ListingSearch> search = GetSearchResults();
	        final ListView lv1 = (ListView) findViewById(android.R.id.list);

	        if(search.isEmpty())
	        {
	        	lv1.setVisibility(View.GONE);
	        }

	      lv1.setAdapter(new AP_ListingSearchAdapater(this, search));

	      lv1.setOnItemClickListener(new AdapterView.OnItemClickListener()
	      {

	       @Override
	       public void onItemClick(AdapterView<?> parent, View v,int position, long id) 
	       {   
	    	   AP_ListingSearch fullObject = (AP_ListingSearch)lv1.getItemAtPosition(position);

	    	   // Origin 99 rows are the section headings from GetSearchResults and do nothing when
	    	   // tapped.
	    	   if(fullObject.getOrigin()!=99)
	    	   {
		    	   if(boolBlocked==false)
		    	   {
			   	    	// An origin 4 item opens AbstractOfflineView with HTML built from
			   	    	// getMotionInfo. A bold heading is written whenever column 0 changes,
			   	    	// followed by columns 1 and 2 for each row.
			   	    	if(fullObject.getOrigin()==4) //motion
		   				{
			   	    		boolBlocked = true;
		   	   				Intent intent = new Intent(PageLayoutFull.this, AbstractOfflineView.class);	
		   	   				
		   	   		    	String content = "<html><head></head><body><h3>"+fullObject.getTitle()+"</h3>" ;
		   	   		    	String tmp = "";
							
			   	   			DataBaseHelperNEW db = new DataBaseHelperNEW(PageLayoutFull.this, settings.getString("dataPath", ""));
	    	 				db.openDataBase();
	    	 				String[][] motionInfo = db.getMotionInfo(fullObject.getSort());
	    	 				db.close();
	    	 				for(int r=0;r<motionInfo.length;r++)
	    	 				{
	    	 					if(!tmp.equalsIgnoreCase(motionInfo[r][0]))
	    	 					{
	    	 						tmp = motionInfo[r][0];
	    	 						content = content + "</br><b><i>"+motionInfo[r][0]+"</i></b></br>";
	    	 						content = content + "</br>"+motionInfo[r][1]+ " "+motionInfo[r][2]+ "</i></br>";
	    	 					}
	    	 					else
	    	 					{
	    	 						content = content + "</br>"+motionInfo[r][1]+ " "+motionInfo[r][2]+ "</i></br>";
	    	 					}
	    	 				}			   	    		
		   	    	    	content = content + "</body></html>";
		   	    	    	
		   	    	    	intent.putExtra("content", content);
		   	    	    	intent.putExtra("link", "");	   							
		   	    	    	startActivity(intent);					
		   	    	    	boolBlocked = false;
		   				}
		   				else if(fullObject.getOrigin()==3) //link doc
		   				{	   								   				
		   					// For a PDF link, the file name is the last path segment, so a link
		   					// ending "/docs/agenda.pdf" is stored as dataPath + "agenda.pdf". A
		   					// missing file is downloaded when a connection exists, and the viewer
		   					// is opened by downloadPDF4App.
		   					url = fullObject.getLink();	   							
		   					if(url.contains(".pdf"))
		   					{					
		   						filename = url.substring(url.lastIndexOf('/') + 1);
		   						file = new File(settings.getString("dataPath", "")+filename);
		   						
		   						if(file.exists()==false)
		   				    	{
		   							ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
		   					    	if(cd.isConnectingToInternet())
		   					    	{
		   					    		Progress.setVisibility(ProgressBar.VISIBLE);
		   					    		// The list stays blocked until the download ends; downloadPDF4App then opens the file.
		   					    		boolBlocked = true;
		   					    		abstractID = fullObject.getSort();
		   					    		new downloadPDF4App().execute(PageLayoutFull.this);	   				
		   					    		// Returning here leaves boolBlocked set until
		   					    		// onPostExecute clears it.
		   					    		return;
		   					    	}
		   					    	else
		   					    	{
		   					    		// Only the toast is shown here; control then continues to
		   					    		// the PDFView start below.
		   					    		Toast toast = Toast.makeText(PageLayoutFull.this, "There is no internet connection, please try again later.", Toast.LENGTH_LONG);toast.show();							    		
		   					    	}
		   				    	}
		   						else
		   						{
		   							downloadCompleted = true; 		    							
		   						}
				   				Intent intent = new Intent(PageLayoutFull.this, PDFView.class);	
					    	    	intent.putExtra("url", url);
					    	    	intent.putExtra("abstractID", fullObject.getSort());							
					    	    	startActivity(intent);
		   					}
		   					else
		   					{							
		   						// A link without ".pdf" only sets the "tweet" preference to 0;
		   						// nothing is opened.
		   						SharedPreferences settingsurl = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		   						SharedPreferences.Editor prefEditorurl = settingsurl.edit();
		   						prefEditorurl.putInt("tweet", 0);		
		   						prefEditorurl.commit();
		   					}
		   						boolBlocked = false;
		   				}
		   				else if(fullObject.getOrigin()==5) //linked page
			    		{
		   					// A linked page replaces this activity: it starts a fresh
		   					// PageLayoutFull for the linked id with parentID "0" and finishes this
		   					// one.
		   					Intent intent = new Intent(PageLayoutFull.this, PageLayoutFull.class);
			   				intent.putExtra("parentID", "0");
			   				intent.putExtra("pageID", fullObject.getSort().toString());
			   				intent.putExtra("source",1);
			   				intent.putExtra("userSort", fullObject.getLink());
			   				intent.putExtra("side", "side");
			   				startActivity(intent);
							finish();
			    		}
		   				else
		   	    		{
		   					// Any other origin, such as the speaker rows (origin 1), opens
		   					// PageLayoutFullSpeaker with the row's link value passed as userSort.
		   					Intent intent = new Intent(PageLayoutFull.this, PageLayoutFullSpeaker.class);
		   					intent.putExtra("parentID", parentID.toString());
		   					intent.putExtra("pageID", fullObject.getSort().toString());
		   					intent.putExtra("source",1);
		   					intent.putExtra("userSort", fullObject.getLink());
		   					intent.putExtra("side", "side");
		   					startActivity(intent);   					
		   	    		}		
		    	   }
	    	   }
	        }    
	      });


		Button backButton = (Button) findViewById(R.id.backButton);
		// The back button uses back.png from dataPath and 20% of the screen width. Removing the
		// transformation method shows the label exactly as stored, with no all-caps change.
		backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"back.png"));
		backButton.getLayoutParams().width = (int) (dm.widthPixels * 0.2);
		backButton.setText(settings.getString("Back", "Back"));
	    backButton.setTransformationMethod(null);
	    backButton.setTypeface(custom_font);
	    
	    backButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	onBackPressed();
		    }
		});
		
	}
	
	/**
	 * Shows a login dialog with message as its text. Login starts CommonUtilities.checkAuth and
	 * then polls authenticationResponse every 100 ms while it is "notset". On "success" it opens
	 * the booking page; on any other answer the dialog reopens with "Error logging in. " in front,
	 * and this prefix builds up on each failed attempt.
	 */
	public void dialogBox(String message)
	{	
		AlertDialog.Builder alert = new AlertDialog.Builder(PageLayoutFull.this);								
 		  alert.setTitle(settings.getString("Login", "Login"));
 		  alert.setIcon(R.drawable.icon);
 		  alert.setMessage(message);
 		  input = new EditText(this);
 		  input.setHint(settings.getString("Login", "Login"));
		  input.setLines(1);
		  input.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		  
		  pw = new EditText(this);
		  pw.setHint(settings.getString("Password", "Password"));
		  pw.setLines(1);
		  pw.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		  
 		  LinearLayout ll=new LinearLayout(this);
 		  ll.setOrientation(LinearLayout.VERTICAL);
 		  ll.addView(input);
 		  // The password field is added only when welcome entry 15 contains "&". pw is still
 		  // created, so reading its empty text on login is harmless.
 		  if(welcomeText[15].contains("&"))
 		  {
 			  ll.addView(pw);
 		  }
 		  alert.setView(ll);	
 		  		  		  
 		  alert.setPositiveButton(settings.getString("Login", "Login"), new DialogInterface.OnClickListener() 
 		  {
 		  public void onClick(DialogInterface dialog, int whichButton) 
 		  {
 			  final CommonUtilities cu = new CommonUtilities(settings, PageLayoutFull.this, input.getText().toString(), pw.getText().toString());
 			  		  cu.checkAuth();
 			  		  // The CMS answers on a background thread: look for the answer every 100 ms without holding the UI thread.
 			  		  final Handler answer = new Handler();
 			  		  answer.postDelayed(new Runnable() { public void run() {
 			   		  // The runnable reschedules itself while the answer is unset, so the UI
 			   		  // thread is never blocked, and the loop stops only once some answer arrives.
 			   		  if(cu.authenticationResponse().equalsIgnoreCase("notset")){answer.postDelayed(this, 100); return;}
 			   			  if(cu.authenticationResponse().equalsIgnoreCase("success"))
 				        {
 			   				Intent intent = new Intent(PageLayoutFull.this, WebDisplay.class);						
 							intent.putExtra("id", "twitter");
 							intent.putExtra("abstractID", 0);
 							String url = settings.getString("CMS_URL", "")+"/web/session/book/"+pageID.toString()+"?userAPIKey="+settings.getString("bcToken", "none")+"&eventAPIKey="+settings.getString("eventAPIKey", "none");
 							intent.putExtra("link",  url);
 					    	startActivity(intent);
 				        }
 			   			else
 			   			{
 			   				dialogBox("Error logging in. "+message);
 			   			}
 			  		  }}, 100);
 		  }});
 		  // Help opens a mail chooser addressed to the support inbox, with a subject made from the
 		  // preference text and the app name.
 		  alert.setNeutralButton(settings.getString("Help", "Help"), new DialogInterface.OnClickListener() 
 		  {
 		  public void onClick(DialogInterface dialog, int whichButton) 
 		  {
 			  final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	          emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@app-support.example"});
	          emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, settings.getString("loginHelpTitle", "Login help for")+getString(R.string.app_name));
	          emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
	          emailIntent.setType("message/rfc822");
	          startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
 		  }});
 		  alert.setNegativeButton(settings.getString("Cancel", "Cancel"), new DialogInterface.OnClickListener() 
 		  {
 		  public void onClick(DialogInterface dialog, int whichButton) 
 		  {
 		  }});
 		  alert.show();
	}
	
	
	@Override
	public void onBackPressed()
	{
		// Back simply finishes this activity.
		this.finish(); 
	  }
	
	/**
	 * Builds the related-item list in three sections: speakers, documents (origin 3) and linked
	 * pages (origin 5). Heading rows use origin 99 and sort -3001 or -3000. A new AP_ListingSearch
	 * is created after each add, so every list entry is a separate object.
	 */
	private ArrayList<AP_ListingSearch> GetSearchResults()
    {
		 ArrayList<AP_ListingSearch> results = new ArrayList<AP_ListingSearch>();
		 AP_ListingSearch sr1 = new AP_ListingSearch();
				 
		 DataBaseHelperNEW db = new DataBaseHelperNEW(PageLayoutFull.this, settings.getString("dataPath", ""));
		 db.openDataBase();
		 String[][] speakerArray = db.getSpeakerIDs(pageID, settings.getInt("eventID", 0));	 			 
		 String[][] abstractArray =  db.getAbstractIDs(pageID);	
		 String[][] sessionArray =  db.getLinkedPages(pageID, settings.getInt("eventID", 0));	
		 db.close();
		 
		 String speakerTmp = "";
		 int ConfID = 0;		 
		 int SessionID = 0;
		 
		 String dateString = "";
		 String inputPattern = "yyyy-MM-dd HH:mm:ss";
	    String outputPattern = "EEE dd MMM yyyy, HH:mm";
	    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.UK);
	    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.UK);
         
         if(speakerArray!=null)
		 {	
        	 for(int r=0;r<speakerArray.length;r++)
         	 {
        		 if(speakerArray[r][0]!=null)
        		{
        			 // A heading such as "Speakers:" is written each time column 4 changes between
        			 // rows, built from that value plus "s:", so speaker rows must be grouped by
        			 // that column.
        			 if(!speakerTmp.equalsIgnoreCase(speakerArray[r][4]))
		 			 {
		 				speakerTmp = speakerArray[r][4];
		 				sr1.setSort(-3001);
		 				sr1.setLink("");
		 				sr1.setTitle(speakerArray[r][4]+"s:");
		 				sr1.setDes("");
		 				sr1.setImage("");
		 				sr1.setOrigin(99);
		 				sr1.setSort(-3001);
		 				results.add(sr1);
		 				sr1 = new AP_ListingSearch();
		 			}
	        		 
        			sr1.setSort(Integer.parseInt(speakerArray[r][0]));	 				
		 			sr1.setTitle(speakerArray[r][1]);
		 			sr1.setImage(speakerArray[r][2]);
		 			sr1.setDes(speakerArray[r][3]);
		 			// When column 5 contains "company", the title comes from column 3 and the
		 			// description from column 6 instead of from columns 1 and 3.
		 			if(speakerArray[r][5].contains("company"))
		 			{
		 				sr1.setTitle(speakerArray[r][3]);
		 				sr1.setDes(speakerArray[r][6]);					 				
		 			}
		 			sr1.setOrigin(1);
		 			sr1.setLink(speakerArray[r][5]);
		 				
		 			results.add(sr1);		 				
		 			sr1 = new AP_ListingSearch();        			
        		}
         	 }
         }
	
				    //abstracts
		    if(abstractArray!=null && abstractArray.length>0)
		 	{			         	 
		 	 for(int r=0;r<abstractArray.length;r++)
		 	 {    		 	 
		 		 // The "Related info:" heading is written once, before the first row, even if that
		 		 // row's id is null and the row itself is skipped.
		 		 if(ConfID==0)
		 		 {
		 			sr1.setSort(-3000);
		 			sr1.setLink("");
		 			sr1.setTitle("Related info:");
		 			sr1.setDes("");
		 			sr1.setImage("");
		 			sr1.setOrigin(99);
					sr1.setSort(-3000);
					results.add(sr1);
					sr1 = new AP_ListingSearch();
					ConfID=1;
				 }		
		 		 
		 		 if(abstractArray[r][0]!=null)
		 		 {
		 	 	sr1.setSort(Integer.parseInt(abstractArray[r][0]));
		 		sr1.setTitle(abstractArray[r][1]);
		 		sr1.setOrigin(3);
		 		sr1.setDes("");
		 		sr1.setImage("");
		 		sr1.setLink(abstractArray[r][2]);
		 			    	 											
		 		results.add(sr1);
		 		sr1 = new AP_ListingSearch();	
		 		 }
		 	}
		 } 
		    
		   //linked sessions
		      if(sessionArray!=null)
		   	{			         	 
		   	 for(int r=0;r<sessionArray.length;r++)
		   	 {    		 	 
		   		 if(sessionArray[r][0]!=null)
		   		 {
		   		 // "Related content:" is written once, before the first linked page that has a
		   		 // non-null id.
		   		 if(SessionID==0)
		   		 {
		   			sr1.setSort(-3001);
		   			sr1.setLink("");
		   			sr1.setTitle("Related content:");
		   			sr1.setOrigin(99);
						sr1.setSort(-3001);
						sr1.setImage("");
		   			sr1.setDes("");
						results.add(sr1);
						sr1 = new AP_ListingSearch();
						SessionID=1;
					 }		
		 	 	sr1.setSort(Integer.parseInt(sessionArray[r][0]));
		 		sr1.setTitle(sessionArray[r][1]);
		 		sr1.setOrigin(5);
		 		sr1.setLink("none");
		 		// The start time is shown as, for example, "Mon 01 Jan …, 09:30". dateString is
		 		// not reset per row, so a parse failure reuses the previous row's text, or "" for
		 		// the first row.
		 		try {
		 			Date date = inputFormat.parse(sessionArray[r][2]);
	                dateString = outputFormat.format(date);	
	                } catch (ParseException e) 
           		    {e.printStackTrace();}
                		catch (java.text.ParseException e) 
                		{e.printStackTrace();}
		 		sr1.setDes(dateString);	    		 		 
		 		sr1.setImage("");
		 			    	 											
		 		results.add(sr1);
		 		sr1 = new AP_ListingSearch();	
		   		 }
		 	}
		   	}
		return results;
	}

				
/**
 * An inner, non-static task, so it reads url and filename from the activity and clears its
 * progress bar and block when it ends.
 */
class downloadPDF4App extends AsyncTask<Context, Void, String> 
{
	@Override
	protected String doInBackground(Context... contexts) 
	{
		try { 
			Context context = contexts[0];
			  // DownloadManager is called with url and filename, and the thread then keeps
			  // checking downloadComplete until it reports true. This loop runs off the UI thread.
			  DownloadManager dm = new DownloadManager();
			  dm.DownloadFromUrl(url, filename, context);	
			  do{
				  downloadCompleted = dm.downloadComplete();
			  } while (!downloadCompleted);
		   					
	    		} catch (Exception e) 
    			{
    				e.printStackTrace();
    			}
    	// "success" is returned even when an exception was caught, so onPostExecute always opens
    	// the viewer.
    	return "success";		
	}

	@Override
	protected void onPostExecute(String result)
	{
		// Runs on the UI thread: hides the progress bar, unblocks the list and opens PDFView with
		// the stored url and abstractID.
		Progress.setVisibility(ProgressBar.GONE);
		boolBlocked = false;
		Intent intent = new Intent(PageLayoutFull.this, PDFView.class);
		intent.putExtra("url", url);
		intent.putExtra("abstractID", abstractID);
		startActivity(intent);
	}
  }

}
