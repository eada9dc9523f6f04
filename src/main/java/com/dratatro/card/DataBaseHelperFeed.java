/*
 * Reads rows from an existing SQLite file of motions and decisions and returns them as strings.
 * The constructor records the directory, and openDataBase opens the file at that directory plus
 * the fixed name. Every query method then reads through that one handle, so openDataBase must run
 * before any of them. Each query builds its SQL by joining the ids into the text, walks the
 * cursor, copies named columns out, and closes the cursor before returning. close shuts both the
 * handle and the helper.
 */
package com.dratatro.card;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelperFeed extends SQLiteOpenHelper{
 
	//Change DB_PATH DB_NAME when needed
    private static String DB_PATH = ""; 
	private static String DB_NAME = "feedNEU.sqlite";
	
	private SQLiteDatabase myDataBase; 

    private final Context myContext;
 
    /**
     * Constructor Takes and keeps a reference of the passed context and the directory holding the database file.
     * @param context
     */
    public DataBaseHelperFeed(Context context, String DBPath) {
 
        super(context, DB_NAME, null, 1);
        this.myContext = context;
		DB_PATH = DBPath; 
    }	
 
  
 
    public void openDataBase() throws SQLException{
         
        //Open the database
        String myPath =  DB_PATH + DB_NAME;
        // These flags open the file read-write without the localized collator and don't create it,
        // so the file must already exist at DB_PATH plus DB_NAME.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
 
    }
 
    @Override
	public synchronized void close() {
 
    	    // The null check lets close run even when openDataBase was never called.
    	    if(myDataBase != null){
    		    myDataBase.close();
    	    }		
    	    super.close();
	}
 
	
    /**
     * Left empty; the query methods use the handle from openDataBase, not one this helper creates.
     */
    @Override
	public void onCreate(SQLiteDatabase db) {
		
		
	}
 
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {		
	}

	/**
	 * The array is sized from the row count, so no matching rows gives a zero-length array. Ids
	 * are joined as text, so a null id becomes the word null, which equals no row. For parentID 0
	 * and eventID 5 the filter reads parent_motion_id = 0 AND event_id = 5.
	 */
	public String [][] getMotions(Integer parentID, Integer eventID){
		//returns motion name, current opinion, speaker first name, motion id
		String MY_QUERY = "SELECT * FROM motionIDs WHERE parent_motion_id = " + parentID + " AND event_id = " + eventID + " ORDER BY parentNR DESC, name ASC, opinion DESC, orderNR";
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		String [][] result = new String[mCursor.getCount()][4];
		int i = 0;
		if (mCursor.moveToFirst()) {
			do {
	    		// getString gives null for a NULL cell, so any slot of a row can be null.
	    		result[i][0] = mCursor.getString(mCursor.getColumnIndex("name"));			
	    		result[i][1] = mCursor.getString(mCursor.getColumnIndex("opinion"));
	    		result[i][2] = mCursor.getString(mCursor.getColumnIndex("first_name"));			
	    		result[i][3] = mCursor.getString(mCursor.getColumnIndex("motion_id"));
	    		i++;			
			} while (mCursor.moveToNext());
		}
		if(mCursor!=null && !mCursor.isClosed()){
			mCursor.close();
		}	    
		return result;  
	}
	
	public String [] getMotionSelection(Integer parentID, Integer eventID){
		//returns the distinct motion names
		String MY_QUERY = "SELECT DISTINCT name FROM motionIDs WHERE parent_motion_id = " + parentID + " AND event_id = " + eventID + " ORDER BY parentNR DESC, name ASC;";
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		String [] result = new String[mCursor.getCount()];
		int i = 0;
		if (mCursor.moveToFirst()) {
			do {
				result[i] = mCursor.getString(mCursor.getColumnIndex("name"));
				i++;			
			} while (mCursor.moveToNext());
		}
		if(mCursor!=null && !mCursor.isClosed()){
			mCursor.close();
		}	    
		return result;  
	}
	
	/**
	 * Returns 0 when no row matches. If the name matches several distinct ids, the loop keeps
	 * overwriting result, so the last id the cursor returns wins. The name is a bound argument to
	 * LIKE, so % and _ inside it still act as wildcards.
	 */
	public Integer getMotionID(String motionName, Integer eventID){
		Integer result = 0;
		String MY_QUERY = "SELECT DISTINCT motion_id FROM motionIDs WHERE name LIKE ? AND event_id = " + eventID + ";";
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, new String[] { motionName });
		if (mCursor.moveToFirst()) {
			do {
				result = mCursor.getInt(mCursor.getColumnIndex("motion_id"));			
			} while (mCursor.moveToNext());
		}
		if(mCursor!=null && !mCursor.isClosed()){
			mCursor.close();
		}	    
		return result;  
	}
	
	/**
	 * The id is matched against motion_id, so this returns that motion's own name. It gives ""
	 * when nothing matches, otherwise the name from the last row in the given order.
	 */
	public String getMotionName(Integer parentID, Integer eventID){
		String result = "";
		String MY_QUERY = "SELECT DISTINCT name FROM motionIDs WHERE motion_id = " + parentID + " AND event_id = " + eventID + " ORDER BY parentNR DESC, name ASC;";
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		if (mCursor.moveToFirst()) {
			do {
				result = mCursor.getString(mCursor.getColumnIndex("name"));			
			} while (mCursor.moveToNext());
		}
		if(mCursor!=null && !mCursor.isClosed()){
			mCursor.close();
		}	    
		return result;  
	}
	
	/**
	 * Gives state_reason of the last matching decision row, or "" when there is none.
	 */
	public String getDecision(Integer parentID, Integer eventID){
		String result = "";
		String MY_QUERY = "SELECT * FROM decision WHERE motion_id = " + parentID + " AND event_id = " + eventID + ";";
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		if (mCursor.moveToFirst()) {
			do {
				result = mCursor.getString(mCursor.getColumnIndex("state_reason"));			
			} while (mCursor.moveToNext());
		}
		if(mCursor!=null && !mCursor.isClosed()){
			mCursor.close();
		}	    
		return result;  
	}
	
	
	public String [][] getDecisions(Integer eventID){
		//returns decision id, name, state reason
		String MY_QUERY = "SELECT * FROM decision WHERE event_id = " + eventID + " ORDER By session_id, parentID, id, orderItem ASC";
		Cursor mCursor = myDataBase.rawQuery(MY_QUERY, null);
		// Rows come in session_id, parentID, id, orderItem order; an event with no decisions gives
		// a zero-length array.
		String [][] result = new String[mCursor.getCount()][3];
		int i = 0;
		if (mCursor.moveToFirst()) {
			do {
				result[i][0] = mCursor.getString(mCursor.getColumnIndex("id"));
				result[i][1] = mCursor.getString(mCursor.getColumnIndex("name"));
				result[i][2] = mCursor.getString(mCursor.getColumnIndex("state_reason"));
				i++;			
			} while (mCursor.moveToNext());
		}
		if(mCursor!=null && !mCursor.isClosed()){
			mCursor.close();
		}	    
		return result;  
	}
	
}
