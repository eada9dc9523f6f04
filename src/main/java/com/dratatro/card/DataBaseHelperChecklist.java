package com.dratatro.card;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user's own database under dataPath: the personal agenda and the notes on pages. Nothing
 * delivers it, so it is made on first open.
 */
public class DataBaseHelperChecklist extends SQLiteOpenHelper{

	private static String DB_NAME = "checklist.sqlite";

	private SQLiteDatabase myDataBase;

	public DataBaseHelperChecklist(Context context, String DBPath) {
		// An absolute name keeps the database under dataPath.
		super(context, DBPath + DB_NAME, null, 1);
	}

	public void openDataBase() throws SQLException{
		myDataBase = getWritableDatabase();
	}

	@Override
	public synchronized void close() {
		if(myDataBase != null){
			myDataBase.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE agenda (page_id INTEGER PRIMARY KEY, end_time TEXT, start_time TEXT, date TEXT, type TEXT,"
				+ " title TEXT, start_full TEXT, text TEXT, location TEXT, event_id INTEGER)");
		db.execSQL("CREATE TABLE notes (page_id INTEGER PRIMARY KEY, note TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The agenda entry of the page, in the columns of the table; [0] is null when the page is not in the agenda. */
	public String[] getAgenda(Integer pageID){
		String[] result = new String[10];
		Cursor mCursor = myDataBase.rawQuery("SELECT * FROM agenda WHERE page_id = ?", new String[] { String.valueOf(pageID) });
		if (mCursor.moveToFirst()) {
			for(int c = 0; c < result.length; c++){
				result[c] = mCursor.getString(c);
			}
		}
		mCursor.close();
		return result;
	}

	public void insertAgenda(Integer pageID, String end, String start, String date, String type, String title, String startFull, String text, String location, Integer eventID){
		ContentValues values = new ContentValues();
		values.put("page_id", pageID);
		values.put("end_time", end);
		values.put("start_time", start);
		values.put("date", date);
		values.put("type", type);
		values.put("title", title);
		values.put("start_full", startFull);
		values.put("text", text);
		values.put("location", location);
		values.put("event_id", eventID);
		myDataBase.insertWithOnConflict("agenda", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteAgenda(Integer pageID){
		myDataBase.delete("agenda", "page_id = ?", new String[] { String.valueOf(pageID) });
	}

	/** The note on the page, "" when there is none. */
	public String getNote(Integer pageID){
		String result = "";
		Cursor mCursor = myDataBase.rawQuery("SELECT note FROM notes WHERE page_id = ?", new String[] { String.valueOf(pageID) });
		if (mCursor.moveToFirst()) {
			result = mCursor.getString(0);
		}
		mCursor.close();
		return result;
	}

	public void saveNote(Integer pageID, String note){
		ContentValues values = new ContentValues();
		values.put("page_id", pageID);
		values.put("note", note);
		myDataBase.insertWithOnConflict("notes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
