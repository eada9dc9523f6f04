/*
 * Adapts NotesSearchResults rows to a ListView and draws each one through
 * AP_ListingSearchAdapater.row, so listings and related lists share one look.
 */
package com.dratatro.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/** Shows the rows of a listing; rows with a negative checklistID are section headers. */
public class NotesCustomBaseAdapter extends BaseAdapter {
	private final ArrayList<NotesSearchResults> searchArrayList;
	private final LayoutInflater mInflater;

	public NotesCustomBaseAdapter(Context context, ArrayList<NotesSearchResults> results) {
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
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		NotesSearchResults row = searchArrayList.get(position);
		// Any negative checklistID, such as -1, draws a header, while 1 (page) and 2 (profile)
		// draw plain rows with their session line; checklistID must be set, because it is unboxed
		// here.
		return AP_ListingSearchAdapater.row(mInflater, convertView, parent, row.getChecklist(), row.getChecklistSession(), row.getChecklistID() < 0);
	}
}
