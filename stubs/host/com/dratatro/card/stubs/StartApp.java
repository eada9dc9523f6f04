package com.dratatro.card.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dratatro.card.MainActivity;
import com.dratatro.card.NotesSearchResults;
import com.dratatro.card.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: lays out the sample event, brings up the stand-in servers,
 * launches MainActivity in Robolectric (the app's host here) as the launcher does, and prints
 * what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		SampleEvent.install(RuntimeEnvironment.getApplication());
		StandInServer.start();
		MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		System.out.println("Started: " + shadowOf(home).getNextStartedActivity().getComponent().getShortClassName());
		System.out.println("== " + ((TextView) home.findViewById(R.id.HeadingLabel)).getText() + " ==");
		ListView list = (ListView) home.findViewById(android.R.id.list);
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("  " + ((NotesSearchResults) list.getItemAtPosition(i)).getChecklist());
		}
		for (int i = 0; i < 50 && StandInServer.devices.isEmpty(); i++) {
			Thread.sleep(100);
		}
		System.out.println("Registered devices: " + StandInServer.devices);
	}
}
