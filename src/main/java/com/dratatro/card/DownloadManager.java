package com.dratatro.card;

import android.content.Context;

import java.io.FileOutputStream;

import org.apache.http.HttpResponse;

/**
 * Fetches a file into the event's dataPath; a reply other than 200 stores nothing. The download
 * ends, failed or not, before DownloadFromUrl returns, so a caller polling downloadComplete()
 * stops waiting either way.
 */
public class DownloadManager {

	private boolean complete = false;

	public void DownloadFromUrl(String url, String filename, Context context) {
		try {
			HttpResponse response = new DataLoader().secureLoadData(url);
			if(response.getStatusLine().getStatusCode() == 200) {
				FileOutputStream file = new FileOutputStream(context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getString("dataPath", "")+filename);
				response.getEntity().writeTo(file);
				file.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		complete = true;
	}

	public boolean downloadComplete() {
		return complete;
	}
}
