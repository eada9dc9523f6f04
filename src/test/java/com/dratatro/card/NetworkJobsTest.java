/*
 * Drives the screens that reach the network and checks both what arrives at StandInServer and what
 * the app shows back. The @Before step installs the sample event and starts StandInServer on
 * 127.0.0.1. Replies are handled on other threads, so each test polls through await, which sleeps
 * and advances the main looper until a condition holds. The paths covered are booking login with
 * its retry and help dialog, speaker questions, motion votes, device registration, and documents
 * downloaded when absent and then opened in PDFView.
 */
package com.dratatro.card;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.dratatro.card.PageTest.page;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dratatro.card.stubs.SampleEvent;
import com.dratatro.card.stubs.StandInServer;
import com.google.firebase.iid.FirebaseInstanceId;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

	/**
	 * The application context, used for the settings and for the connectivity service that the
	 * offline vote test changes.
	 */
	Context context = RuntimeEnvironment.getApplication();
	SharedPreferences settings;
	String dataPath;

	@Before
	public void event() throws Exception {
		dataPath = SampleEvent.install(context);
		settings = context.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
		// start returns at once after its first call, so the server stays up across tests and its
		// recorded lists keep growing. Tests therefore compare against a size taken beforehand, or
		// clear the map first.
		StandInServer.start();
	}

	/**
	 * Builds the screen from the intent the page last started, so the extras the page put in reach
	 * the new activity as they would in the app.
	 */
	static <T extends android.app.Activity> T open(Class<T> screen, PageLayoutFull page) {
		return Robolectric.buildActivity(screen, shadowOf(page).getNextStartedActivity()).setup().get();
	}

	/** Runs the main looper, its clock with it, until the background work has answered. */
	static void await(BooleanSupplier done) throws Exception {
		// At most 500 rounds of 10 ms, about five seconds of both wall time and looper time. If
		// done never holds, the loop just ends and the next assertion reports the failure.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			// The sleep lets the server and background threads progress. idleFor then runs the
			// main-thread work they posted, which is where dialogs, toasts and started activities
			// appear.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/**
	 * Clicks a button on the newest dialog, runs the posted main-thread work, and returns the
	 * dialog that is newest afterwards. That is the same dialog when nothing new was shown.
	 */
	static AlertDialog clickDialog(int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void bookingAsksForTheLoginThenOpensTheBookingPage() throws Exception {
		PageLayoutFull page = page(2);
		page.findViewById(R.id.bookButton).performClick();
		// The password field having a parent shows that the login dialog was built around it.
		assertNotNull(page.pw.getParent());
		page.input.setText("anna");
		page.pw.setText("wrong");
		AlertDialog login = clickDialog(AlertDialog.BUTTON_POSITIVE);
		// The login API answers "denied" unless the login, password and event key all match a
		// users.csv row. The page shows a new dialog in reply, so the loop waits until the newest
		// dialog is no longer the login one.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != login);
		AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error logging in. Please log in with your delegate login.", shadowOf(again).getMessage());
		assertEquals(null, shadowOf(page).getNextStartedActivity());

		// The error dialog's neutral button starts a chooser that wraps an email intent of type
		// message/rfc822.
		clickDialog(AlertDialog.BUTTON_NEUTRAL);
		Intent help = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, help.getAction());
		assertEquals("message/rfc822", help.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());

		page.findViewById(R.id.bookButton).performClick();
		page.input.setText("anna");
		page.pw.setText("anna-pass");
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		// The login tap returns to the UI thread before the CMS answers.
		assertNull(shadowOf(page).peekNextStartedActivity());
		await(() -> shadowOf(page).peekNextStartedActivity() != null);
		// Made of the CMS address, page id 2, the token the login API returned for this user, and
		// the event key the server requires.
		String booking = "http://cms.example:8080/web/session/book/2?userAPIKey=TOKEN-ANNA&eventAPIKey=EVT-KEY-1";
		Intent web = shadowOf(page).getNextStartedActivity();
		assertEquals(WebDisplay.class.getName(), web.getComponent().getClassName());
		assertEquals(booking, web.getStringExtra("link"));
		// A successful login also stores the name, email and user id in releaseInfo. The later tap
		// opens the same link with no dialog, so the stored login is reused.
		assertEquals("Anna Berg anna@example.org 1", settings.getString("userName", "") + " " + settings.getString("userEmail", "") + " " + settings.getInt("bcID", 0));

		page.findViewById(R.id.bookButton).performClick();
		assertEquals(booking, shadowOf(page).getNextStartedActivity().getStringExtra("link"));
	}

	@Test
	public void questionReachesTheCmsWithItsEventAndPage() throws Exception {
		// Set before the form opens, to show that SpeakerQuestion takes its theme from appTheme in
		// settings.
		settings.edit().putInt("appTheme", android.R.style.Theme_DeviceDefault).commit();
		PageLayoutFull page = page(2);
		page.findViewById(R.id.questionButton).performClick();
		SpeakerQuestion form = open(SpeakerQuestion.class, page);
		assertEquals(android.R.style.Theme_DeviceDefault, form.getThemeResId());
		form.findViewById(R.id.submitButton).performClick();
		// An empty form is refused on the UI thread with this toast, and no request is sent.
		assertEquals("Please enter a question and the person you ask it to.", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.message)).setText("Why & when?");
		((EditText) form.findViewById(R.id.name)).setText("Cleo Dunn");
		((EditText) form.findViewById(R.id.comp)).setText("Acme");
		((EditText) form.findViewById(R.id.qTo)).setText("cleo@example.org");
		// Nothing listens on port 1, so the request fails to connect. The resulting toast is the
		// second one, after the empty-form toast.
		settings.edit().putString("CMS_URL", "http://cms.example:1").commit();
		form.findViewById(R.id.submitButton).performClick();
		await(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("There was a problem submitting your question. Please check your internet connection and try again.", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		// A question that the CMS refuses is not reported as submitted.
		settings.edit().putString("CMS_URL", "http://cms.example:8080").putString("eventAPIKey", "EVT-KEY-0").commit();
		// With a wrong event key the question API answers 400. The form shows the same message as
		// for a failed connection and stays open.
		form.findViewById(R.id.submitButton).performClick();
		await(() -> ShadowToast.shownToastCount() == 3);
		assertEquals("There was a problem submitting your question. Please check your internet connection and try again.", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		settings.edit().putString("eventAPIKey", "EVT-KEY-1").commit();
		// The questions list is shared across tests, so the new entry sits at the index equal to
		// the size taken before the tap.
		int before = StandInServer.questions.size();
		form.findViewById(R.id.submitButton).performClick();
		await(form::isFinishing);
		assertEquals("Your question has been submitted.", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, StandInServer.questions.size());
		Map<String, String> question = StandInServer.questions.get(before);
		// "Why & when?" arrives whole. The server splits the raw query on & before decoding, so
		// this shows the app encoded the ampersand.
		assertEquals("EVT-KEY-1 2 Why & when? Acme Cleo Dunn cleo@example.org", question.get("eventAPIKey") + " " + question.get("pageID") + " " + question.get("questionText")
				+ " " + question.get("userCompany") + " " + question.get("userName") + " " + question.get("userEmail"));
	}

	@Test
	public void votesReachTheMotionsServerAndShowItsAnswer() throws Exception {
		// Stores a login the motions server will accept, so the vote carries a known user token.
		settings.edit().putInt("bcID", 1).putString("bcToken", "TOKEN-ANNA").commit();
		PageLayoutFull page = page(10);
		page.findViewById(R.id.submitCardButton).performClick();
		// Page 10 opens the vote screen directly. Page 8 below first shows a list dialog to choose
		// the motion.
		SubmitMotion motion = open(SubmitMotion.class, page);
		motion.findViewById(R.id.radioOne).performClick();
		motion.findViewById(R.id.saveButton).performClick();
		await(motion::isFinishing);
		// The toast repeats the server's mtnresult, which is built from the opinion, motion id and
		// user id the app sent.
		assertEquals("Vote For on motion 21 recorded for M-101", ShadowToast.getTextOfLatestToast());

		page = page(8);
		page.findViewById(R.id.submitCardButton).performClick();
		// Item 1 picks the second motion, which the reply shows as motion 12.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		motion = open(SubmitMotion.class, page);
		motion.findViewById(R.id.radioTwo).performClick();
		motion.findViewById(R.id.saveButton).performClick();
		await(motion::isFinishing);
		assertEquals("Vote Against on motion 12 recorded for M-101", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void voteWithoutConnectionOrAcceptedReplyGivesItsMessage() throws Exception {
		// Unlike the vote test, no bcToken is put into settings here. The server's error reply
		// leads to the app's generic failure toast.
		PageLayoutFull page = page(10);
		page.findViewById(R.id.submitCardButton).performClick();
		SubmitMotion motion = open(SubmitMotion.class, page);
		motion.findViewById(R.id.radioOne).performClick();
		motion.findViewById(R.id.saveButton).performClick();
		await(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("There was an error submitting the card. Please try again.", ShadowToast.getTextOfLatestToast());

		// With no active network the app refuses before sending. The toast therefore appears
		// without await, and the screen stays open.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		motion.findViewById(R.id.saveButton).performClick();
		assertEquals("No internet connection detected. Please try again", ShadowToast.getTextOfLatestToast());
		assertFalse(motion.isFinishing());
	}

	@Test
	public void launchRegistersTheDeviceWithTheCms() throws Exception {
		// Emptied first so that only this launch can add the device.
		StandInServer.devices.clear();
		Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		String token = FirebaseInstanceId.getInstance().getToken();
		await(() -> StandInServer.devices.containsKey(token));
		// The server stores "AppApiKey bcID" taken from the registration path, here the app key
		// with bcID 0.
		assertEquals("APP-KEY-1 0", StandInServer.devices.get(token));

		// The system creates the service itself when the token changes.
		StandInServer.devices.clear();
		// Calls onTokenRefresh on a created service as the system would. Asserting without await
		// shows this registration completes before the call returns.
		Robolectric.buildService(DeviceToken.class).create().get().onTokenRefresh();
		assertEquals("APP-KEY-1 0", StandInServer.devices.get(token));
	}

	@Test
	public void documentRowDownloadsTheFileWhenAbsentAndOpensIt() throws Exception {
		PageLayoutFull page = page(2);
		ListView list = (ListView) page.findViewById(android.R.id.list);
		// dataPath ends with a separator, so the file name is appended directly.
		Path stored = Paths.get(dataPath + "keynote.pdf");
		int before = StandInServer.downloads.size();
		// Three taps on the document row. The first downloads the absent file. The second, after
		// the file is deleted, downloads it again. The third finds the file stored, shows no
		// progress and downloads nothing, which gives two downloads in total.
		for (int tap = 0; tap < 3; tap++) {
			if (tap == 1) {
				Files.delete(stored);
			}
			shadowOf(list).performItemClick(6);
			// While the file downloads, the tap has returned with the progress shown.
			assertEquals(tap < 2 ? View.VISIBLE : View.GONE, page.Progress.getVisibility());
			await(() -> shadowOf(page).peekNextStartedActivity() != null);
			Intent pdf = shadowOf(page).getNextStartedActivity();
			assertEquals(PDFView.class.getName(), pdf.getComponent().getClassName());
			assertEquals("http://cms.example:8080/uploads/docs/keynote.pdf", pdf.getStringExtra("url"));
			// The stored file must match the server's copy byte for byte on every tap.
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/cms/docs/keynote.pdf")), Files.readAllBytes(stored));
		}
		assertEquals(before + 2, StandInServer.downloads.size());
		assertEquals(View.GONE, page.Progress.getVisibility());
	}
}
