/*
 * Adapts a list of AP_ListingSearch rows to a ListView and draws each one with the static row
 * helper, which NotesCustomBaseAdapter also calls, so both listings look alike. A row's origin
 * only decides whether it is drawn as a header.
 */
package com.dratatro.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** Shows the rows of a page's related list; section headers (origin 99) stand out as headers. */
public class AP_ListingSearchAdapater extends BaseAdapter {
	private final ArrayList<AP_ListingSearch> searchArrayList;
	private final LayoutInflater mInflater;

	public AP_ListingSearchAdapater(Context context, ArrayList<AP_ListingSearch> results) {
		searchArrayList = results;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return searchArrayList.size();
	}

	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an id only stays the same while the list is
		// unchanged.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AP_ListingSearch row = searchArrayList.get(position);
		// Only origin 99 counts as a header; speakers, documents, motions and linked pages are all
		// drawn as plain rows with their des line.
		return row(mInflater, convertView, parent, row.getTitle(), row.getDes(), row.getOrigin() == 99);
	}

	/** The listrow view with its title and text; a header is bold on grey with no text line. */
	static View row(LayoutInflater inflater, View convertView, ViewGroup parent, String title, String text, boolean header) {
		// A recycled view comes back with whatever look it had before, so every property below is
		// set for both header and plain rows; skipping one would let a plain row keep a header's
		// bold grey look.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.listrow, parent, false);
		TextView titleView = (TextView) view.findViewById(R.id.rowTitle);
		TextView textView = (TextView) view.findViewById(R.id.rowText);
		titleView.setText(title);
		titleView.setTypeface(null, header ? Typeface.BOLD : Typeface.NORMAL);
		textView.setText(text);
		// The text line is hidden for headers and for null or empty text, so a row whose des is ""
		// shows only its title.
		textView.setVisibility(header || text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
		view.setBackgroundColor(header ? Color.LTGRAY : Color.TRANSPARENT);
		return view;
	}
}
