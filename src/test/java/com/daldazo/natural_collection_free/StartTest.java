/*
 * Launches the Start activity and checks that it shows a toast naming the app, opens the live
 * wallpaper chooser and finishes. The toast follows the default locale, which is restored after
 * each test.
 */
package com.daldazo.natural_collection_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void showsTheHintOpensTheChooserAndFinishes() {
		// The locale is set before the activity is built so that the toast text resolves in
		// English.
		Locale.setDefault(Locale.ENGLISH);
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		assertEquals("Please select from 「" + start.getString(R.string.app_name) + "」 list.",
				ShadowToast.getTextOfLatestToast());
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
				shadowOf(start).getNextStartedActivity().getAction());
		assertTrue(start.isFinishing());
	}

	@Test
	public void theHintIsJapaneseInJapanese() {
		Locale.setDefault(Locale.JAPANESE);
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		assertEquals("リストから「" + start.getString(R.string.app_name) + "」を選んで下さい",
				ShadowToast.getTextOfLatestToast());
	}
}
