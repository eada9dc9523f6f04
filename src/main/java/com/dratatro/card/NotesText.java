/*
 * Reads the note once when the screen opens and writes it again on Save. Each time it uses a fresh
 * DataBaseHelperChecklist that is opened and closed around that one call. Leaving through Back
 * finishes the screen without saving, so any edits are lost.
 */
package com.dratatro.card;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The user's note on page "pageID", kept beside the agenda in DataBaseHelperChecklist (one note a
 * page): shows the saved note, and Save stores the text and closes the screen.
 */
public class NotesText extends Activity
{
	SharedPreferences settings;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		setTheme(settings.getInt("appTheme", R.style.AppTheme));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notestext);
		ScreenBars.setUp(this, settings);

		// pageID arrives as a string extra and is parsed here, so a value that is not a number
		// throws before the screen is filled.
		final Integer pageID = Integer.parseInt(getIntent().getExtras().getString("pageID"));
		final EditText noteText = (EditText) findViewById(R.id.noteText);
		DataBaseHelperChecklist db = new DataBaseHelperChecklist(this, settings.getString("dataPath", ""));
		db.openDataBase();
		// getNote returns "" for a page with no note, so the field then starts empty.
		noteText.setText(db.getNote(pageID));
		db.close();

		Button saveButton = (Button) findViewById(R.id.saveButton);
		// The button label comes from the settings key "Save" and falls back to "Save".
		saveButton.setText(settings.getString("Save", "Save"));
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataBaseHelperChecklist db = new DataBaseHelperChecklist(NotesText.this, settings.getString("dataPath", ""));
				db.openDataBase();
				// saveNote replaces any earlier note on the page, so each page keeps at most one
				// note; empty text is stored as an empty note rather than removing the row.
				db.saveNote(pageID, noteText.getText().toString());
				db.close();
				Toast.makeText(NotesText.this, "Your note has been saved.", Toast.LENGTH_LONG).show();
				finish();
			}
		});
	}
}
