/*
 * Opens the screens reached from a page's buttons and list rows and checks what they load: web
 * links, map and profile HTML, saved notes, and PDF pages drawn into bitmaps. The helpers chain
 * together. click or row triggers the caller, started asserts the target class and builds the
 * target from the caller's intent, and shown reads the HTML last given to that screen's WebView
 * through loadDataWithBaseURL.
 */
package com.dratatro.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dratatro.card.PageTest.page;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dratatro.card.stubs.SampleEvent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PageScreensTest {
	String dataPath;

	@Before
	public void setUp() throws Exception {
		// Kept so the PDF test can put the document into the same fresh folder the app reads from.
		dataPath = SampleEvent.install(RuntimeEnvironment.getApplication());
	}

	static <T extends Activity> T click(Activity from, int button, Class<T> screen) {
		from.findViewById(button).performClick();
		return started(from, screen);
	}

	static <T extends Activity> T row(Activity from, int position, Class<T> screen) {
		((ListView) from.findViewById(android.R.id.list)).performItemClick(null, position, 0);
		return started(from, screen);
	}

	/** The screen that from started, built from its intent. */
	static <T extends Activity> T started(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static WebView web(Activity screen) {
		return screen.findViewById(R.id.webView);
	}

	static String shown(Activity screen) {
		// Screens that build their own HTML load it with loadDataWithBaseURL. WebDisplay loads a
		// URL instead, which the link test reads with getLastLoadedUrl.
		return shadowOf(web(screen)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void wwwFeedbackAndKvButtonsShowTheirLinks() {
		Activity page = page(1);
		int[] buttons = { R.id.wwwButton, R.id.feedbackButton, R.id.kvButton };
		// Path suffixes after the CMS's /web/ prefix, in the same order as the buttons.
		String[] links = { "about", "feedback?pageID=1&userAPIKey=none", "kv?pageID=1&userAPIKey=none" };
		for (int i = 0; i < 3; i++) {
			WebDisplay display = click(page, buttons[i], WebDisplay.class);
			assertEquals("http://cms.example:8080/web/" + links[i], shadowOf(web(display)).getLastLoadedUrl());
		}
	}

	@Test
	public void noteSavedInNotesTextIsThereWhenOpenedAgain() {
		Activity page = page(1);
		NotesText notes = click(page, R.id.thumbButton, NotesText.class);
		((EditText) notes.findViewById(R.id.noteText)).setText("Ask about the budget");
		// Saving shows a toast and finishes NotesText. Opening it again from the same page must
		// read the note back.
		notes.findViewById(R.id.saveButton).performClick();
		assertEquals("Your note has been saved.", ShadowToast.getTextOfLatestToast());
		assertTrue(notes.isFinishing());
		notes = click(page, R.id.thumbButton, NotesText.class);
		assertEquals("Ask about the budget", ((EditText) notes.findViewById(R.id.noteText)).getText().toString());
	}

	@Test
	public void mapButtonShowsTheLocation() {
		GoogleMapDisplay map = click(page(2), R.id.mapButton, GoogleMapDisplay.class);
		assertTrue(shown(map).contains("<h3>Congress Centre</h3>"));
		// The map HTML carries the venue name and its coordinates as q=latitude,longitude.
		assertTrue(shown(map).contains("q=52.52,13.405"));
	}

	@Test
	public void speakerAndCompanyRowsShowTheirProfiles() {
		Activity page = page(2);
		// Rows 1 and 4 are the first speaker and the sponsor, in the page 2 list order that
		// PageTest checks.
		assertTrue(shown(row(page, 1, PageLayoutFullSpeaker.class)).contains("<h3>Anna Berg</h3>Chair of the board"));
		assertTrue(shown(row(page, 4, PageLayoutFullSpeaker.class)).contains("<h3>Acme Ltd</h3>Platinum sponsor of the congress."));
	}

	@Test
	public void headerRowOfDocListingShowsAnEmptyProfile() {
		Intent intent = new Intent().putExtra("abstractID", 1);
		Activity docs = Robolectric.buildActivity(DocListing.class, intent).setup().get();
		// Opening a header row of the related list gives a profile page with an empty body.
		assertTrue(shown(row(docs, 3, PageLayoutFullSpeaker.class)).endsWith("<body></body></html>"));
	}

	@Test
	public void pdfRowShowsTheDocumentWhoseRelatedButtonOpensDocListing() throws Exception {
		// The file is copied in first, so the row opens PDFView straight away without a download.
		Files.copy(Paths.get("stubs/cms/docs/keynote.pdf"), Paths.get(dataPath + "keynote.pdf"));
		PDFView pdf = row(page(2), 6, PDFView.class);
		LinearLayout pages = pdf.findViewById(R.id.pages);
		assertEquals(1, pages.getChildCount());
		Bitmap shown = ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap();
		Bitmap blank = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
		blank.eraseColor(Color.WHITE);
		// Comparing with a white bitmap of the same size shows the page was actually drawn, not
		// only allocated.
		assertFalse(shown.sameAs(blank));
		// The related button passes abstractID 1 on to DocListing.
		assertEquals(1, click(pdf, R.id.relatedButton, DocListing.class).getIntent().getIntExtra("abstractID", 0));
	}
}
