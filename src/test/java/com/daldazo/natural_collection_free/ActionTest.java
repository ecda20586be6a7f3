/*
 * Runs the Action wallpaper through WallpaperHost on a 480×800 surface and checks the engine's
 * shared Exvar after frames have drawn. The checks cover the clock and weekday digits, background
 * scrolling, objects dropped by taps and pushed by accelerometer tilt, their expiry and reuse, the
 * drawing loop across visibility changes and the one-time dialog. Progress is counted in buffer
 * swaps from EGLContext.swaps, so the helpers wait for frames instead of sleeping. Time-based
 * steps move the system clock with ShadowSystemClock. The @After hook clears the preview flag and
 * stops any engine still running.
 */
package com.daldazo.natural_collection_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;

import gpu.ShadowGLUtils;
import host.ShadowEngine;
import host.WallpaperHost;

import java.time.Duration;
import java.util.Calendar;

import javax.microedition.khronos.egl.EGLContext;

import org.jbox2d.dynamics.Body;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

/** The Action wallpaper through the host stand-in: clock, scrolling, taps, object lifetime. */
@RunWith(RobolectricTestRunner.class)
public class ActionTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * These are the preferences the engine reads when it starts, so tests write to them before
	 * calling start().
	 */
	private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), 0);
	private Sensor accelerometer;
	private WallpaperService.Engine engine;
	private Exvar v;

	@Before
	public void addAccelerometer() {
		// The sensor is registered before each test so that the engine has an accelerometer to
		// listen to and tilt() has listeners to reach.
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
	}

	@After
	public void stop() throws Exception {
		ShadowEngine.preview = false;
		if (engine != null) {
			WallpaperHost.stop(engine);
		}
	}

	private void start() throws Exception {
		engine = WallpaperHost.start(Action.class, 480, 800);
		v = ((CustomAction.CustomEngine) engine).v;
		// Two swaps make sure at least one whole frame has drawn from v before any assert reads
		// it.
		frames(2);
	}

	private void frames(int n) throws InterruptedException {
		// The target is taken before waiting, so n counts only frames drawn after this call.
		int until = EGLContext.swaps.get() + n;
		WallpaperHost.await(n + " frames", () -> EGLContext.swaps.get() >= until);
	}

	private void tilt(float x, float y, float z) {
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {x, y, z}).build());
	}

	private void advance(long millis) throws InterruptedException {
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		// The clock moves first, then two frames let the loop act on the new time.
		frames(2);
	}

	@Test
	public void framesShowTheCurrentTimeAndTheBackground() throws Exception {
		start();
		assertTrue(ShadowGLUtils.uploads.get() > 0);
		assertEquals((long) R.drawable.bg01, (long) v.bg.imageIdList.get(v.bg.nowImage));
		Calendar now;
		int minute;
		// The minute digit and the Calendar are read again whenever the minute rolls over between
		// the reads, so both sides of the asserts come from the same minute.
		do {
			now = Calendar.getInstance();
			minute = v.mim.nowImage;
		} while (now.get(Calendar.MINUTE) != Calendar.getInstance().get(Calendar.MINUTE));
		// At 14:37, for example, the digits are hot 1, hom 4, mit 3 and mim 7; in December the
		// month digit is (11 + 1) % 10 = 2.
		assertEquals(now.get(Calendar.HOUR_OF_DAY) / 10, (int) v.hot.nowImage);
		assertEquals(now.get(Calendar.HOUR_OF_DAY) % 10, (int) v.hom.nowImage);
		assertEquals(now.get(Calendar.MINUTE) / 10, (int) v.mit.nowImage);
		assertEquals(now.get(Calendar.MINUTE) % 10, minute);
		assertEquals((now.get(Calendar.MONTH) + 1) % 10, (int) v.mom.nowImage);
		assertEquals(now.get(Calendar.DATE) / 10, (int) v.dat.nowImage);
		// The number images hold consecutive ids, so the image for digit d is number00 + d.
		assertEquals((long) R.drawable.number00 + minute, (long) v.mim.imageIdList.get(minute));
		// DAY_OF_WEEK counts Sunday as 1, so Sunday shows week01 and Saturday shows week07.
		assertEquals((long) R.drawable.week01 + now.get(Calendar.DAY_OF_WEEK) - 1,
				(long) v.week.imageIdList.get(v.week.nowImage));
	}

	@Test
	public void offsetsEaseTheBackgroundAndPreviewCentresIt() throws Exception {
		start();
		WallpaperHost.scroll(engine, 1f);
		frames(2);
		// After two frames the background is between its start and the full offset, so it eases
		// rather than jumping.
		assertTrue(v.bg.nowX < 0 && v.bg.nowX > -544);
		WallpaperHost.await("the scroll's end", () -> v.bg.nowX == -544);
		frames(1);
		assertEquals(-544 + v.watch_rootX, v.watch_root.nowX, 0);
		ShadowEngine.preview = true;
		frames(2);
		// In preview the background sits at half the full offset: -544 / 2 = -272.
		assertEquals(-272, v.bg.nowX, 0);
	}

	@Test
	public void aTapDropsAnObjectThatFallsWithTheTilt() throws Exception {
		start();
		// A tilt of +9.8 on x later moves the object to smaller x (below 200) while its y stays
		// within 1.
		tilt(9.8f, 0, 0);
		WallpaperHost.tap(engine, 240, 300);
		WallpaperHost.await("the object", () -> v.obj[0].visible);
		frames(2);
		assertEquals(240, v.obj[0].nowX, 0);
		// The object appears at the tap's x, with nowY equal to the tap's y minus half its height.
		assertEquals(300 - v.obj[0].getHeight() / 2, v.obj[0].nowY, 0);
		assertEquals(1, v.mWorld.bodies.size());
		advance(200);
		WallpaperHost.await("the fall to the left", () -> v.obj[0].nowX < 200);
		assertEquals(300 - v.obj[0].getHeight() / 2, v.obj[0].nowY, 1);
	}

	@Test
	public void inPreviewATouchDropsAnObject() throws Exception {
		ShadowEngine.preview = true;
		// The flag is set before start so the engine starts in preview, where a touch rather than
		// a tap drops the object.
		start();
		WallpaperHost.touch(engine, 100, 100);
		WallpaperHost.await("the object", () -> v.obj[0].visible);
		frames(1);
		assertEquals(1, v.touchObjectCount);
	}

	@Test
	@Config(qualifiers = "land")
	public void inLandscapeTheTiltIsTurned() throws Exception {
		start();
		// In landscape the axes are swapped with a sign: device y 9.8 becomes x -9.8, and device x
		// -9.8 becomes y 9.8.
		tilt(0, 9.8f, 0);
		frames(2);
		assertEquals(-9.8f, v.touch_sensorX, 0);
		tilt(-9.8f, 0, 0);
		frames(2);
		assertEquals(9.8f, v.touch_sensorY, 0);
	}

	@Test
	public void expiredObjectsAreParkedAndTheNextTapReusesOne() throws Exception {
		prefs.edit().putInt("objsize", 0).commit();
		start();
		// A stored objsize of 0 gives 6 objects; SettingTest's 14 gives 20, so objSize is the
		// setting plus 6.
		assertEquals(6, v.objSize);
		tilt(0, 9.8f, 0);
		for (int i = 0; i < 6; i++) {
			WallpaperHost.tap(engine, 60 + 60 * i, 40);
		}
		frames(2);
		// Six taps make only five bodies, because the world builds one body fewer than its limit,
		// so the sixth object stays hidden.
		assertEquals(5, v.mWorld.bodies.size());
		assertFalse(v.obj[5].visible);
		// After 16 s each body is parked: its user data becomes "stop" and its object is hidden.
		advance(16000);
		for (int i = 0; i < 5; i++) {
			assertEquals("stop", v.mWorld.bodies.get(i).getUserData());
			assertFalse(v.obj[i].visible);
		}
		// The next tap reuses body 0 instead of adding one: its user data is cleared, it moves to
		// x 200 and the count stays 5.
		WallpaperHost.tap(engine, 200, 100);
		WallpaperHost.await("the reused object", () -> v.obj[0].visible);
		frames(1);
		Body reused = v.mWorld.bodies.get(0);
		assertNull(reused.getUserData());
		assertEquals(200, reused.getPosition().x, 1);
		assertEquals(5, v.mWorld.bodies.size());
	}

	@Test
	public void anObjectParkedAfterAnotherWasReadLeavesThatOneInPlace() throws Exception {
		start();
		Action.ActionEngine action = (Action.ActionEngine) engine;
		// Holding lockKey keeps the drawing loop out, so only these calls with chosen times act.
		// Object 0 drops at now and object 1 at now + 5000. At now + 16100 only object 0 has run
		// 16 s and is parked, while object 1 must stay near x 300.
		synchronized (action.lockKey) {
			long now = SystemClock.uptimeMillis();
			action.roopAction(now, 0, 0, 0);
			action.touchAction(3, 100, 300);
			action.roopAction(now + 5000, 0, 0, 0);
			action.touchAction(3, 300, 300);
			action.roopAction(now + 5100, 0, 0, 0);
			action.roopAction(now + 16100, 0, 0, 0);
			assertEquals("stop", v.mWorld.bodies.get(0).getUserData());
			assertEquals(300, v.obj[1].nowX, 5);
		}
	}

	@Test
	public void showingTheWallpaperAgainKeepsOneDrawingLoop() throws Exception {
		start();
		// Repeated hide and show must not start extra loops; with two loops running, more than one
		// frame would count up after the final hide.
		for (int i = 0; i < 5; i++) {
			engine.onVisibilityChanged(false);
			engine.onVisibilityChanged(true);
		}
		// From then on every frame counts dialogCount up.
		WallpaperHost.await("the dialog", () -> v.dialogFlg);
		int before;
		// The count is read and the engine hidden under the lock, so no frame runs between them;
		// exactly one more count is allowed afterwards.
		synchronized (((Action.ActionEngine) engine).lockKey) {
			before = v.dialogCount;
			engine.onVisibilityChanged(false);
		}
		WallpaperHost.destroy(engine);
		// Clearing the field keeps @After from stopping an engine that has already been destroyed.
		engine = null;
		assertEquals(before + 1, v.dialogCount);
	}

	@Test
	public void keptObjectsOutliveTheirTime() throws Exception {
		// With check_nodelete stored, the object is still visible after 16 s and its body is never
		// marked "stop".
		prefs.edit().putBoolean("check_nodelete", true).commit();
		start();
		tilt(0, 9.8f, 0);
		WallpaperHost.tap(engine, 240, 40);
		WallpaperHost.await("the object", () -> v.obj[0].visible);
		advance(16000);
		assertTrue(v.obj[0].visible);
		assertNull(v.mWorld.bodies.get(0).getUserData());
	}

	@Test
	public void theFreeVersionDialogStartsOnceAfterTheEleventhFrame() throws Exception {
		// Swaps are counted from before start, so the dialog flag must come no sooner than the
		// eleventh frame. Five more frames must start FreeVerDialog exactly once.
		int before = EGLContext.swaps.get();
		start();
		WallpaperHost.await("the dialog", () -> v.dialogFlg);
		assertTrue(EGLContext.swaps.get() - before >= 11);
		frames(5);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FreeVerDialog.class.getName(), intent.getComponent().getClassName());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void anUnknownBackgroundFallsBackToTheFirst() throws Exception {
		// "7" names no known background, so the engine uses background 0, which has one image.
		prefs.edit().putString("bg_setting", "7").commit();
		start();
		assertEquals(0, v.bgNumber);
		assertEquals(1, v.bg.imageIdList.size());
	}
}
