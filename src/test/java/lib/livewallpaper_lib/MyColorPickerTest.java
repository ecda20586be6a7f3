/*
 * Adds a MyColorPickerDialog to a real Setting screen, opens its picker dialog by clicking that
 * row, and drives MyColorPickerView with synthetic touches. Native graphics mode makes drawn
 * pixels readable, so the colour circle in the preference row is checked by sampling a pixel.
 * laidOut gives a picker a 300×500 frame and draws it once before any control position is read.
 */
package lib.livewallpaper_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daldazo.natural_collection_free.Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The colour picker preference on a settings screen, and the picker's controls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyColorPickerTest {
	private Setting setting;
	private MyColorPickerDialog preference;
	private ViewGroup row;

	@Before
	public void addToASettingsScreen() {
		setting = Robolectric.buildActivity(Setting.class).setup().get();
		// The preference is created in code with no attributes and added last, so it is the last
		// row of the screen.
		preference = new MyColorPickerDialog(setting, null);
		preference.setKey("color");
		preference.setTitle("Colour");
		setting.getPreferenceScreen().addPreference(preference);
		// The row view is built once. Its second child is the colour circle that circleColour
		// samples.
		row = (ViewGroup) preference.getView(null, new LinearLayout(setting));
	}

	/** Clicks the preference's row, the last on the screen, and gives back the picker it opens. */
	private MyColorPickerView open() {
		// The idle lets the screen take the added preference before the last row is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		PreferenceScreen screen = setting.getPreferenceScreen();
		screen.onItemClick(null, null, screen.getRootAdapter().getCount() - 1, 0);
		return ((MyColorPickerDialog.ColorPickerDialog) ShadowDialog.getLatestDialog()).picker;
	}

	private static MyColorPickerView laidOut(MyColorPickerView picker) {
		picker.layout(0, 0, 300, 500);
		picker.draw(new Canvas(Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888)));
		return picker;
	}

	private static void touch(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point and time make one tap.
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static int circleColour(View circle) {
		Bitmap bitmap = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
		circle.draw(new Canvas(bitmap));
		// The pixel at (20, 20) in a 50×40 bitmap lies inside the drawn circle.
		return bitmap.getPixel(20, 20);
	}

	@Test
	public void okStoresTheColourTouchedOnTheWheelAndTheCircleShowsIt() {
		// With no colour stored yet, the circle shows white.
		assertEquals(Color.WHITE, circleColour(row.getChildAt(1)));
		MyColorPickerView picker = laidOut(open());
		// A touch at 0.8 of the radius to the right of the centre must give a colour with high red
		// and low green and blue.
		touch(picker, picker.circleX + picker.circleR * 0.8f, picker.circleY);
		int touched = picker.getColor();
		assertTrue(Color.red(touched) > 200 && Color.green(touched) < 100 && Color.blue(touched) < 100);
		// OK is the second child of the picker's parent. Clicking it stores the colour, and the
		// row's circle redraws with it.
		Button ok = (Button) ((ViewGroup) picker.getParent()).getChildAt(1);
		ok.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(touched, preference.getSharedPreferences().getInt("color", 0));
		assertEquals(touched, circleColour(row.getChildAt(1)));
	}

	@Test
	public void theControlsStayInTheViewWhereverItSits() {
		MyColorPickerView atOrigin = laidOut(new MyColorPickerView(setting));
		MyColorPickerView moved = new MyColorPickerView(setting);
		// A picker placed at (40, 100) reports the same control positions as one at the origin, so
		// they are relative to the view.
		moved.layout(40, 100, 340, 600);
		moved.draw(new Canvas(Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888)));
		assertEquals(atOrigin.circleX, moved.circleX, 0);
		assertEquals(atOrigin.circleY, moved.circleY, 0);
		assertEquals(atOrigin.alphaY, moved.alphaY, 0);
	}

	@Test
	public void theBarsSetAlphaAndValueAndTheSwatchesSetBlackOrWhite() {
		MyColorPickerView picker = laidOut(new MyColorPickerView(setting));
		// Half-way along the alpha bar gives alpha 127, and a quarter of the way along the
		// white-black bar gives value 0.25.
		touch(picker, picker.alphaX + picker.strokeSize / 2, picker.alphaY);
		assertEquals(127, Color.alpha(picker.getColor()));
		touch(picker, picker.wbX + picker.strokeSize / 4, picker.wbY);
		assertEquals(0.25f, picker.hsv[2], 0.01f);
		// corner is r - r/6.2 from the centre on both axes. The lower-left point must give black
		// and the lower-right point white.
		float corner = picker.circleR - picker.circleR / 6.2f;
		touch(picker, picker.circleX - corner, picker.circleY + corner);
		assertEquals(Color.BLACK, picker.getColor());
		touch(picker, picker.circleX + corner, picker.circleY + corner);
		assertEquals(Color.WHITE, picker.getColor());
	}
}
