/*
 * Builds the home list from the event database: the heading comes from the event's row, and each
 * top-level page becomes a row. Only a launch (ACTION_MAIN) opens the sponsor splash and refreshes
 * the device token. The home logo in ScreenBars starts this activity with no action, so returning
 * home skips both. Clicking a row opens PageLayoutFull with the page id as a string.
 */
package com.dratatro.card;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The launcher and home: on launch it shows the sponsor splash and registers the device, and it
 * lists the event's top-level pages; a row opens the page.
 */
public class MainActivity extends ListActivity
{
	SharedPreferences settings;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		setTheme(settings.getInt("appTheme", R.style.AppTheme));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noteslisting);
		ScreenBars.setUp(this, settings);
		// The shared listing layout has back, note and submit buttons and an info text that have
		// no use at home, so they are hidden after ScreenBars has wired them.
		findViewById(R.id.backButton).setVisibility(View.GONE);
		findViewById(R.id.noteButton).setVisibility(View.GONE);
		findViewById(R.id.submitButton).setVisibility(View.GONE);
		findViewById(R.id.infoTextOne).setVisibility(View.GONE);

		if(Intent.ACTION_MAIN.equals(getIntent().getAction()))
		{
			startActivity(new Intent(this, SponsorScreen.class));
			// The token refresh runs off the UI thread, so it may still be working after the list
			// is shown.
			new Thread(){
				public void run(){
					new DeviceToken(MainActivity.this).onTokenRefresh();
				}
			}.start();
		}

		DataBaseHelperNEW db = new DataBaseHelperNEW(this, settings.getString("dataPath", ""));
		db.openDataBase();
		((TextView)findViewById(R.id.HeadingLabel)).setText(db.getWelcomeInfo(settings.getInt("eventID", 1))[1]);
		// Each row is id and title, in the pages' sort order and then by id.
		String[][] pages = db.getPages(settings.getInt("eventID", 1));
		db.close();

		ArrayList<NotesSearchResults> results = new ArrayList<NotesSearchResults>();
		for(int r = 0; r < pages.length; r++)
		{
			NotesSearchResults sr1 = new NotesSearchResults();
			sr1.setPageID(Integer.parseInt(pages[r][0]));
			sr1.setChecklist(pages[r][1]);
			// checklistID 1 marks a plain page row, so the adapter does not draw it as a header.
			sr1.setChecklistID(1);
			results.add(sr1);
		}
		final ListView lv1 = (ListView) findViewById(android.R.id.list);
		lv1.setAdapter(new NotesCustomBaseAdapter(this, results));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				NotesSearchResults fullObject = (NotesSearchResults)lv1.getItemAtPosition(position);
				Intent intent = new Intent(MainActivity.this, PageLayoutFull.class);
				// parentID "0" matches the parent_id = 0 query that produced these top-level
				// pages.
				intent.putExtra("parentID", "0");
				intent.putExtra("pageID", fullObject.getPageID().toString());
				intent.putExtra("source", 1);
				startActivity(intent);
			}
		});
	}
}
