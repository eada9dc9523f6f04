/*
 * Checks what PageLayoutFull builds for pages of the sample event: the WebView HTML, the image
 * width, the related list, the analytics screen name, the agenda buttons with their calendar
 * intent, and pages reopened from a row or refresh. It also checks DocListing's related list.
 * page(id) builds the screen from the extras a caller sends, and html reads the data last passed
 * to loadDataWithBaseURL. The other screen tests import these helpers.
 */
package com.dratatro.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dratatro.card.stubs.SampleEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PageTest {

	@Before
	public void event() throws Exception {
		SampleEvent.install(RuntimeEnvironment.getApplication());
	}

	static PageLayoutFull page(int id) {
		// parentID and pageID go in as Strings and source as an int, the same types the launch
		// path puts into the intent.
		Intent intent = new Intent().putExtra("parentID", "0").putExtra("pageID", String.valueOf(id)).putExtra("source", 1);
		return Robolectric.buildActivity(PageLayoutFull.class, intent).setup().get();
	}

	static String html(PageLayoutFull page) {
		return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
	}

	static String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			Object row = list.getItemAtPosition(i);
			// The list mixes AP_ListingSearch and NotesSearchResults rows, so each row is read
			// through its own title getter.
			rows.append(row instanceof AP_ListingSearch ? ((AP_ListingSearch) row).getTitle() : ((NotesSearchResults) row).getChecklist()).append('|');
		}
		return rows.toString();
	}

	@Test
	public void pageShowsTitleImageBodyRelatedListAndLogsTheView() {
		PageLayoutFull page = page(2);
		// The italic line joins date, start and end time, and location, followed by two breaks and
		// the body.
		assertTrue(html(page).contains("<i>14 Oct 2026 09:00 - 10:30 Hall A</i></br></br><p>The congress opens.</p>"));
		int width = page.getResources().getDisplayMetrics().widthPixels;
		// Page 2's image spans the full display width.
		assertEquals(width, page.findViewById(R.id.profileImage).getLayoutParams().width);
		assertEquals("Speakers:|Anna Berg|Ben Carter|Sponsors:|Acme Ltd|Related info:|Opening keynote slides|Congress website|Related content:|Workshop A|Closing Plenary|",
				rows((ListView) page.findViewById(android.R.id.list)));
		// FirebaseAnalytics here is a single shared object that keeps the last screen name, which
		// is "page-" followed by the page title.
		assertEquals("page-Opening Session", FirebaseAnalytics.getInstance(page).currentScreen);
		// A square image takes 40% of the width.
		assertEquals((int) (width * 0.4), page(1).findViewById(R.id.profileImage).getLayoutParams().width);
	}

	@Test
	public void dateTimeAndLocationFollowThePageRules() {
		// Each page shows the italic line with only the parts it has. Page 3 has a start time but
		// no end. Page 4 has only an end, giving " - 17:00". Page 5 has only a location, page 6
		// only an address, and page 1 has no italic line at all.
		assertTrue(html(page(3)).contains("<i>14 Oct 2026 11:00 Room 2</i>"));
		assertTrue(html(page(4)).contains("<i>15 Oct 2026 - 17:00 Hall A</i>"));
		assertTrue(html(page(5)).contains("<i>Terrace</i></br></br><p>Drinks.</p>"));
		assertTrue(html(page(6)).contains("<i>Main Street 1</i></br></br><p>How to find us.</p>"));
		assertTrue(html(page(1)).contains("<body><p>Welcome to the Annual Congress.</p></body>"));
	}

	@Test
	public void decisionLogShowsTheFeedsDecisions() {
		// Each row is the decision number, title and outcome, in the order the feed lists them.
		assertTrue(html(page(7)).contains("<tr><td>1</td><td>Budget 2027</td><td>Adopted</td></tr><tr><td>2</td><td>Statute change</td><td>Rejected</td></tr><tr><td>3</td><td>Next venue</td><td>Postponed</td></tr></table>"));
	}

	@Test
	public void motionsShowTheirDecisionAndSpeakers() {
		String html = html(page(8));
		// For each motion the page shows the decision, a speakers heading with a waiting note,
		// then the For and Against names.
		assertTrue(html.contains("<h3><u>Motion A: Budget 2027</u></h3><h3><i>Decision: Adopted</i></h3><h3><i>Speakers:</i></h3></br><i>Waiting for speaker updates<i><p><b><i>For:</i></b></p>Anna</br><p></br><b><i>Against:</i></b></p>Ben</br>"));
		assertTrue(html.contains("<h3><u>Motion B: Statute change</u></h3><h3><i>Decision: Rejected</i></h3>"));
	}

	@Test
	public void agendaAddsOffersTheCalendarAndRemoves() throws Exception {
		PageLayoutFull page = page(2);
		// The two buttons swap visibility. agendaButton adds the session, and agendaButtonOn marks
		// it as added and removes it when tapped.
		View add = page.findViewById(R.id.agendaButton);
		View on = page.findViewById(R.id.agendaButtonOn);
		assertEquals(View.GONE, on.getVisibility());
		add.performClick();
		assertEquals(View.VISIBLE, on.getVisibility());
		assertEquals(View.GONE, add.getVisibility());
		// The positive button of the dialog shown after adding starts a calendar intent with page
		// 2's start and end as epoch milliseconds.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent calendar = shadowOf(page).getNextStartedActivity();
		// The expected times are parsed in the JVM's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
		assertEquals(format.parse("2026-10-14 09:00:00").getTime(), calendar.getLongExtra("beginTime", 0));
		assertEquals(format.parse("2026-10-14 10:30:00").getTime(), calendar.getLongExtra("endTime", 0));

		// A new instance still shows the session as added, so the state outlives the activity.
		// Removing it likewise shows in another fresh instance.
		page = page(2);
		assertEquals(View.VISIBLE, page.findViewById(R.id.agendaButtonOn).getVisibility());
		page.findViewById(R.id.agendaButtonOn).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.agendaButton).getVisibility());
		assertEquals(View.GONE, page(2).findViewById(R.id.agendaButtonOn).getVisibility());
	}

	@Test
	public void linkedPageRowAndRefreshOpenThePage() {
		PageLayoutFull page = page(2);
		ListView list = (ListView) page.findViewById(android.R.id.list);
		// Row 9 is Workshop A, the first related-content row. The page finishes itself as it
		// starts the linked page.
		shadowOf(list).performItemClick(9);
		assertEquals("3", shadowOf(page).getNextStartedActivity().getStringExtra("pageID"));
		assertTrue(page.isFinishing());

		page = page(8);
		// Refresh starts the same page again and finishes the old one.
		page.findViewById(R.id.refresh).performClick();
		assertEquals("8", shadowOf(page).getNextStartedActivity().getStringExtra("pageID"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void relatedContentListsPagesAndProfilesThatOpen() {
		DocListing related = Robolectric.buildActivity(DocListing.class, new Intent().putExtra("abstractID", 1)).setup().get();
		ListView list = (ListView) related.findViewById(android.R.id.list);
		assertEquals("Related content|Opening Session|Workshop A|Related profiles|Anna Berg|Ben Carter|", rows(list));
		// getChecklistSession joins weekday, date and time, then the location with no separator in
		// between.
		assertEquals("Wed 14 Oct 2026 09:00Hall A", ((NotesSearchResults) list.getItemAtPosition(1)).getChecklistSession());
		// Position 2 is Workshop A, opened with pageID 3. Position 5 is Ben Carter, opened as a
		// profile with pageID 2.
		shadowOf(list).performItemClick(2);
		Intent opened = shadowOf(related).getNextStartedActivity();
		assertEquals(PageLayoutFull.class.getName(), opened.getComponent().getClassName());
		assertEquals("3", opened.getStringExtra("pageID"));
		shadowOf(list).performItemClick(5);
		opened = shadowOf(related).getNextStartedActivity();
		assertEquals(PageLayoutFullSpeaker.class.getName(), opened.getComponent().getClassName());
		assertEquals("2", opened.getStringExtra("pageID"));
	}
}
