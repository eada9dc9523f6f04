/*
 * Checks the launch path of MainActivity against the sample event that the @Before step installs.
 * A launch intent first starts SponsorScreen. The heading and the top-level list come from the
 * event, and tapping a row starts PageLayoutFull with that row's pageID. It also checks that
 * MainActivity built without ACTION_MAIN starts no splash, and that SponsorScreen finishes on the
 * main looper's clock after four seconds.
 */
package com.dratatro.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dratatro.card.stubs.SampleEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Runs before every test, so each one starts from a freshly copied data folder and a rewritten
	 * releaseInfo preferences file.
	 */
	@Before
	public void event() throws Exception {
		SampleEvent.install(RuntimeEnvironment.getApplication());
	}

	@Test
	public void launchShowsSplashAndListsTopLevelPagesThatOpen() {
		// The ACTION_MAIN intent is what separates this launch from homeFromALogoShowsNoSplash,
		// which builds MainActivity with no intent action and expects no activity started.
		MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		assertEquals(SponsorScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Annual Congress 2026", ((TextView) home.findViewById(R.id.HeadingLabel)).getText().toString());
		ListView list = (ListView) home.findViewById(android.R.id.list);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are NotesSearchResults whose getChecklist holds the page title. The '|'
			// separators make a missing, extra or reordered row fail the single assertion below.
			titles.append(((NotesSearchResults) list.getItemAtPosition(i)).getChecklist()).append('|');
		}
		// Code of Conduct is a child page of Welcome, not a top-level one.
		assertEquals("Welcome|Opening Session|Workshop A|Closing Plenary|Evening Reception|Venue|Decision Log|Motions Debate|Emergency Motion|", titles.toString());

		// Position 1 is Opening Session, the second title above. Its pageID "2" travels in the
		// started intent, and PageLayoutFull built from that intent shows the same title.
		shadowOf(list).performItemClick(1);
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals("2", page.getStringExtra("pageID"));
		PageLayoutFull opened = Robolectric.buildActivity(PageLayoutFull.class, page).setup().get();
		assertEquals("Opening Session", ((TextView) opened.findViewById(R.id.titleInfo)).getText().toString());
	}

	@Test
	public void homeFromALogoShowsNoSplash() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void sponsorSplashShowsTheGraphicAndClosesAfterFourSeconds() {
		SponsorScreen splash = Robolectric.buildActivity(SponsorScreen.class).setup().get();
		TouchImageView image = (TouchImageView) splash.findViewById(R.id.floorplanImage);
		assertEquals(400, image.getDrawable().getIntrinsicWidth());
		// idleFor advances the looper clock, so the splash is still open at 3900 ms and finishing
		// at 4100 ms, which brackets the four-second delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(splash.isFinishing());
	}
}
