/*
 * Opens the Setting preference activity and works it as a user would, by clicking rows and dialog
 * controls. It then checks the stored values, the ad and link rows, and that a running wallpaper
 * engine picks up the new values when it is shown again. click walks the root adapter for rows
 * with a matching title, and seekBar searches a view tree depth first for the first SeekBar.
 */
package com.daldazo.natural_collection_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.ads.AdView;

import host.WallpaperHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	private Setting setting;

	private void open() {
		setting = Robolectric.buildActivity(Setting.class).setup().get();
	}

	/** Clicks the preference's row, as a finger on the settings list does. */
	private void click(String title) {
		PreferenceScreen screen = setting.getPreferenceScreen();
		// A title that matches no row clicks nothing, and each matching row is clicked.
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
			Preference preference = (Preference) screen.getRootAdapter().getItem(i);
			if (title.contentEquals(preference.getTitle())) {
				// onItemClick with the row's position is what a tap on a list row calls; the idle
				// after the loop lets the dialog or intent it causes appear.
				screen.onItemClick(null, null, i, 0);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static SeekBar seekBar(View view) {
		if (view instanceof SeekBar) {
			return (SeekBar) view;
		}
		// A view that is not a group ends the loop at once, and a tree with no SeekBar gives null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			SeekBar found = seekBar(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void showsTheFivePreferencesTheLinksAndTheAd() {
		open();
		// The ad view is the first child of admobLayout, and the background list's first entry
		// value is "0".
		assertTrue(((LinearLayout) setting.findViewById(R.id.admobLayout)).getChildAt(0) instanceof AdView);
		ListPreference bg = (ListPreference) setting.findPreference("bg_setting");
		assertEquals("0", bg.getEntryValues()[0]);
		assertTrue(setting.findPreference("objsize") instanceof SeekBarPreference);
		assertTrue(setting.findPreference("check_nodelete") != null);
		click(setting.getString(R.string.site_title));
		assertEquals(setting.getString(R.string.site_url),
				shadowOf(setting).getNextStartedActivity().getDataString());
		click(setting.getString(R.string.trial_title));
		assertEquals(setting.getString(R.string.trial_url),
				shadowOf(setting).getNextStartedActivity().getDataString());
	}

	@Test
	public void valuesSetOnTheScreenApplyWhenTheWallpaperRestarts() throws Exception {
		WallpaperService.Engine engine = WallpaperHost.start(Action.class, 480, 800);
		Exvar v = ((CustomAction.CustomEngine) engine).v;
		// The engine is already running with objSize 16, and objDeleteFlg is still false, before
		// any setting changes.
		WallpaperHost.await("the restart", () -> v.objSize == 16);
		assertFalse(v.objDeleteFlg);
		// As in the chooser, the wallpaper's preview runs before its settings open.
		open();

		click(setting.getString(R.string.category01_title));
		// Item 0 stores bg_setting "0", the category03 row's click later shows up as objDeleteFlg,
		// and the seek bar stores 14.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		click(setting.getString(R.string.category03_title));
		click(setting.getString(R.string.category02_title));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		seekBar(dialog.getWindow().getDecorView()).setProgress(14);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(14, setting.getPreferenceManager().getSharedPreferences().getInt("objsize", 0));
		assertEquals("0", setting.getPreferenceManager().getSharedPreferences().getString("bg_setting", ""));

		// The engine takes up the new values only after a hide and show. The stored 14 then gives
		// objSize 20, the setting plus 6.
		engine.onVisibilityChanged(false);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		engine.onVisibilityChanged(true);
		WallpaperHost.await("the next restart", () -> v.objSize == 20 && v.objDeleteFlg);
		assertEquals((long) R.drawable.bg01, (long) v.bg.imageIdList.get(0));
		WallpaperHost.stop(engine);
	}
}
