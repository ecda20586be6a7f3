/*
 * Opens FreeVerDialog as an activity and checks the alert it shows: the message, the button labels
 * in each locale, and what each button starts. Every way out finishes the activity. The default
 * Locale is JVM-wide, so it is restored after each test.
 */
package com.daldazo.natural_collection_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FreeVerDialogTest {
	private final Locale locale = Locale.getDefault();
	private FreeVerDialog activity;

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	private AlertDialog open() {
		// setup() runs create, start and resume, which is when the alert is shown.
		activity = Robolectric.buildActivity(FreeVerDialog.class).setup().get();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Clicks the button and gives back the page it opened, if any; the activity has finished. */
	private Intent click(int button) {
		open().getButton(button).performClick();
		// Idling the main looper runs the work the click posted, such as finishing and starting
		// the page, before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void showsTheMessageAndPaidVerOpensThePaidVersion() {
		Locale.setDefault(Locale.ENGLISH);
		AlertDialog dialog = open();
		assertEquals(activity.getString(R.string.dialog_message), shadowOf(dialog).getMessage());
		assertEquals("Paid ver.", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		Intent page = click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(activity.getString(R.string.trial_url), page.getDataString());
	}

	@Test
	public void otherAppsOpensTheStoreSearchAndCancelOrBackOnlyFinish() {
		assertEquals("market://search?q=pub:sample-studio.example",
				click(DialogInterface.BUTTON_NEUTRAL).getDataString());
		// Cancel starts nothing, and cancelling the dialog, as Back does, also finishes the
		// activity.
		assertNull(click(DialogInterface.BUTTON_NEGATIVE));
		open().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theButtonsAreJapaneseInJapanese() {
		// The locale is set before the activity is built so its resources resolve to Japanese.
		Locale.setDefault(Locale.JAPANESE);
		AlertDialog dialog = open();
		assertEquals("有料版", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals("他のアプリ", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
		assertEquals("キャンセル", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
	}
}
