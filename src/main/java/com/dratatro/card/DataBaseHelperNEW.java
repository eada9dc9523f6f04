package com.dratatro.card;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Reads the event's prebuilt database (schema in src/main/sql/event.sql), which the CMS delivers
 * into dataPath. Like DataBaseHelperFeed it is opened by its own path and never created or
 * migrated. Rows come back as strings, with the columns in the order of the schema.
 */
public class DataBaseHelperNEW extends SQLiteOpenHelper{

	private static String DB_NAME = "event.sqlite";

	private String DB_PATH;

	private SQLiteDatabase myDataBase;

	public DataBaseHelperNEW(Context context, String DBPath) {
		super(context, DB_NAME, null, 1);
		DB_PATH = DBPath;
	}

	public void openDataBase() throws SQLException{
		myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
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
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Every row of the query, each column as a string (null stays null). */
	private String[][] rows(String query, Object... args){
		String[] params = new String[args.length];
		for(int i = 0; i < args.length; i++){
			params[i] = String.valueOf(args[i]);
		}
		Cursor mCursor = myDataBase.rawQuery(query, params);
		String[][] result = new String[mCursor.getCount()][mCursor.getColumnCount()];
		for(int i = 0; mCursor.moveToNext(); i++){
			for(int c = 0; c < result[i].length; c++){
				result[i][c] = mCursor.getString(c);
			}
		}
		mCursor.close();
		return result;
	}

	/** The first column of every row. */
	private String[] column(String query, Object... args){
		String[][] rows = rows(query, args);
		String[] result = new String[rows.length];
		for(int i = 0; i < rows.length; i++){
			result[i] = rows[i][0];
		}
		return result;
	}

	private Integer[] ids(String query, Object... args){
		String[] column = column(query, args);
		Integer[] result = new Integer[column.length];
		for(int i = 0; i < column.length; i++){
			result[i] = Integer.valueOf(column[i]);
		}
		return result;
	}

	/** The page's row, all 32 columns of pages. */
	public String[][] getPageText(Integer id){
		return rows("SELECT * FROM pages WHERE id = ?", id);
	}

	public String getPageTitle(Integer id){
		String[] title = column("SELECT title FROM pages WHERE id = ?", id);
		return title.length > 0 ? title[0] : "";
	}

	/** The event's top-level pages: id, title. */
	public String[][] getPages(Integer eventID){
		return rows("SELECT id, title FROM pages WHERE parent_id = 0 AND event_id = ? ORDER BY sort_order, id", eventID);
	}

	/** The event's row, all columns of events. */
	public String[] getWelcomeInfo(Integer eventID){
		return rows("SELECT * FROM events WHERE id = ?", eventID)[0];
	}

	/** The page's map id, 0 when it has none. */
	public int getPageMap(Integer id){
		String[] map = column("SELECT map_id FROM pages WHERE id = ?", id);
		return map.length > 0 ? Integer.parseInt(map[0]) : 0;
	}

	/** id, title, latitude, longitude. */
	public String[][] getMapLocation(int mapID){
		return rows("SELECT id, title, latitude, longitude FROM maps WHERE id = ?", mapID);
	}

	public String[] getSponsorGraphic(Integer eventID){
		return column("SELECT image FROM sponsors WHERE event_id = ? ORDER BY id", eventID);
	}

	/** The page's speakers and companies, grouped by role: id, name, image, description, role, kind, company text. */
	public String[][] getSpeakerIDs(Integer pageID, Integer eventID){
		return rows("SELECT u.id, u.display_name, u.image, u.description, pu.role, u.kind, u.company_text FROM page_users pu"
				+ " JOIN users u ON u.id = pu.user_id JOIN pages p ON p.id = pu.page_id"
				+ " WHERE pu.page_id = ? AND p.event_id = ? ORDER BY pu.role, u.last_name", pageID, eventID);
	}

	/** id, title, link. */
	public String[][] getAbstractIDs(Integer pageID){
		return rows("SELECT a.id, a.title, a.link FROM page_abstracts pa JOIN abstracts a ON a.id = pa.abstract_id"
				+ " WHERE pa.page_id = ? ORDER BY a.id", pageID);
	}

	/** id, title, start. */
	public String[][] getLinkedPages(Integer pageID, Integer eventID){
		return rows("SELECT p.id, p.title, p.start_time FROM linked_pages l JOIN pages p ON p.id = l.linked_id"
				+ " WHERE l.page_id = ? AND p.event_id = ? ORDER BY p.start_time, p.sort_order", pageID, eventID);
	}

	/** group, label, text. */
	public String[][] getMotionInfo(Integer id){
		return rows("SELECT group_name, label, text FROM motion_info WHERE motion_id = ? ORDER BY group_name", id);
	}

	public Integer[] getAbstractToPages(Integer abstractID){
		return ids("SELECT page_id FROM page_abstracts WHERE abstract_id = ? ORDER BY page_id", abstractID);
	}

	public Integer[] getAbstractToUsers(Integer abstractID){
		return ids("SELECT user_id FROM abstract_users WHERE abstract_id = ? ORDER BY user_id", abstractID);
	}

	/** The user's row, all columns of users; sort names the order of a listing, one id gives one row. */
	public String[][] getUserInfo(Integer userID, String sort){
		return rows("SELECT * FROM users WHERE id = ?", userID);
	}
}
