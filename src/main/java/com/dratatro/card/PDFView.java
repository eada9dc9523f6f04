/*
 * Draws every page of a local PDF into its own ImageView at screen width and stacks them in the
 * pages layout. The file is the part of the url after its last slash, looked up in dataPath, so
 * the document must already be downloaded. If opening or reading fails, the error is printed and
 * the list may stay empty, while Related still works.
 */
package com.dratatro.card;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;

/**
 * Shows the downloaded document (dataPath + the last segment of "url") page by page; Related
 * opens DocListing for its "abstractID".
 */
public class PDFView extends Activity
{
	SharedPreferences settings;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		settings = getSharedPreferences("releaseInfo", MODE_PRIVATE);
		setTheme(settings.getInt("appTheme", R.style.AppTheme));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdfview);
		ScreenBars.setUp(this, settings);

		final Bundle extras = getIntent().getExtras();
		String url = extras.getString("url");
		// A url ending in "/docs/agenda.pdf" gives dataPath + "agenda.pdf"; a url with no slash is
		// used whole, because lastIndexOf returns -1 and the substring starts at 0.
		File file = new File(settings.getString("dataPath", "")+url.substring(url.lastIndexOf('/') + 1));
		LinearLayout pages = (LinearLayout) findViewById(R.id.pages);
		int width = getResources().getDisplayMetrics().widthPixels;
		try {
			PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
			for(int r=0;r<renderer.getPageCount();r++)
			{
				PdfRenderer.Page page = renderer.openPage(r);
				// The height keeps the page's aspect ratio with integer division: a 612 by 792
				// page at width 1080 gives 1080*792/612 = 1397.
				Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
				// pages without a background of their own are transparent
				bitmap.eraseColor(Color.WHITE);
				page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				// The renderer allows only one open page at a time, so each page is closed before
				// the next is opened.
				page.close();
				ImageView image = new ImageView(this);
				image.setImageBitmap(bitmap);
				pages.addView(image);
			}
			renderer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Button relatedButton = (Button) findViewById(R.id.relatedButton);
		relatedButton.setText(settings.getString("Related", "Related"));
		relatedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PDFView.this, DocListing.class);
				// abstractID is read as an int extra and is 0 when it is absent.
				intent.putExtra("abstractID", extras.getInt("abstractID"));
				startActivity(intent);
			}
		});
	}
}
