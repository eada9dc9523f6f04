/*
 * Styles and wires the calling activity's top logo and bottom bar, so the activity's layout must
 * contain the views logo, rl and backButton. The images are read from files in dataPath and the
 * labels from settings, so this must run after setContentView.
 */
package com.dratatro.card;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

/**
 * The logo at the top, which returns home, and the bottom bar with its back button, set up the
 * way every screen of the app shows them.
 */
public class ScreenBars {

	public static void setUp(final Activity activity, SharedPreferences settings) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		ImageButton logoButton = (ImageButton) activity.findViewById(R.id.logo);
		logoButton.setImageDrawable(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"topBarHome.png"));
		// The logo is stretched to the screen width and keeps its aspect ratio: a 540 by 90 image
		// on a 1080-pixel-wide screen scales by 2, to 1080 by 180.
		float resize = ((float)dm.widthPixels)/logoButton.getDrawable().getIntrinsicWidth();
		logoButton.getLayoutParams().width = dm.widthPixels;
		logoButton.getLayoutParams().height = (int) (logoButton.getDrawable().getIntrinsicHeight()*resize);
		logoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MainActivity.class);
				// NEW_TASK together with CLEAR_TASK drops every screen in the task, so home starts
				// a fresh stack instead of piling onto the current screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				activity.startActivity(intent);
			}
		});

		RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.rl);
		rl.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"bottomNavBarAlpha.png"));
		// The bottom bar takes 6% of the screen height and the back button 20% of the screen
		// width.
		rl.getLayoutParams().height = (int) (dm.heightPixels*0.06);

		Button backButton = (Button) activity.findViewById(R.id.backButton);
		backButton.setBackground(BitmapDrawable.createFromPath(settings.getString("dataPath", "")+"back.png"));
		backButton.getLayoutParams().width = (int) (dm.widthPixels*0.2);
		backButton.setText(settings.getString("Back", "Back"));
		// Removing the transformation method shows the label exactly as set, without the button's
		// default capitals.
		backButton.setTransformationMethod(null);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back only finishes this screen, returning to whichever screen started it.
				activity.finish();
			}
		});
	}
}
