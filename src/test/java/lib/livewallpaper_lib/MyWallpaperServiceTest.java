/*
 * Exercises MyWallpaperService's engine under Robolectric: hit tests on one layer, the
 * notification and browser intents, battery broadcasts, and the shared preference store with its
 * launch counter. Most tests make engines straight from the service field, while the battery test
 * goes through WallpaperHost's full start and stop calls instead.
 */
package lib.livewallpaper_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import host.WallpaperHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The library's engine: hit tests, notification and browser, battery, settings storage. */
@RunWith(RobolectricTestRunner.class)
public class MyWallpaperServiceTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new test instance for each test, so every test gets a fresh service.
	 */
	private final MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void isTouchFollowsTheLayersPlaceScaleAndRotation() {
		MyWallpaperService.MyEngine engine = (MyWallpaperService.MyEngine) service.onCreateEngine();
		engine.setViewSize(480, 800);
		MyContent layer = engine.set("layer");
		layer.setWidth(100);
		layer.setHeight(50);
		// The layer spans x 100 to 200 and y 200 to 250, so 150, 225 is its centre and y 265 falls
		// below it.
		layer.nowX = 100;
		layer.nowY = 200;
		assertTrue(engine.isTouch("layer", 150, 225));
		assertFalse(engine.isTouch("layer", 150, 265));
		// The extra factor widens the hit area, so x 210, past the right edge at 200, still
		// counts.
		assertTrue(engine.isTouch("layer", 210, 225, 1.4f));
		layer.nowScaleX = 2;
		// Scaling works about the centre: 150 ± 100 spans 50 to 250, so x 60 hits.
		assertTrue(engine.isTouch("layer", 60, 225));
		layer.nowScaleX = 1;
		layer.nowDegrees = 90;
		// Turned 90 degrees about the centre, the box spans x 125 to 175 and y 175 to 275, so y
		// 265 hits and x 110 misses.
		assertTrue(engine.isTouch("layer", 150, 265));
		assertFalse(engine.isTouch("layer", 110, 225));
		assertFalse(engine.isTouch("layer", -10, 225));
	}

	@Test
	public void theNotificationOpensTheUrlOrTheServiceAndTheBrowserOpensTheUrl() {
		MyWallpaperService.MyEngine engine = (MyWallpaperService.MyEngine) service.onCreateEngine();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		engine.setTaskBarMessage(android.R.drawable.star_on, "App", "Title", "Message", "https://sample-studio.example/");
		// The notification is posted under id 0.
		Notification notification = shadowOf(manager).getNotification(0);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("https://sample-studio.example/", open.getDataString());
		// Without a URL the notification opens the service itself, and reusing id 0 replaces the
		// first notification, so only one remains.
		engine.setTaskBarMessage(android.R.drawable.star_on, "App", "Title", "Message");
		open = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
		assertEquals(MyWallpaperService.class.getName(), open.getComponent().getClassName());
		assertEquals(1, shadowOf(manager).size());

		engine.startBrowser("https://sample-studio.example/apps");
		Intent browser = shadowOf(service).getNextStartedActivity();
		assertEquals("https://sample-studio.example/apps", browser.getDataString());
		// Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a service context.
		assertTrue((browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void theBatteryBroadcastGivesStatusAndPercentage() throws Exception {
		MyWallpaperService.MyEngine engine =
				(MyWallpaperService.MyEngine) WallpaperHost.start(MyWallpaperService.class, 480, 800);
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
				.putExtra(BatteryManager.EXTRA_LEVEL, 45)
				.putExtra(BatteryManager.EXTRA_SCALE, 50));
		// Robolectric delivers the broadcast only when the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		WallpaperHost.stop(engine);
		assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, engine.getBatteryStatus());
		// Level 45 of scale 50 gives 45 * 100 / 50 = 90 percent.
		assertEquals(90, engine.getBatteryValue());
	}

	@Test
	public void eachEngineCountsALaunchAndDeletingStartsTheCountAgain() {
		MyWallpaperService.MyEngine first = (MyWallpaperService.MyEngine) service.onCreateEngine();
		long firstTime = first.readLongData("firstTime");
		// Creating an engine records the first launch time.
		assertNotEquals(0, firstTime);
		MyWallpaperService.MyEngine second = (MyWallpaperService.MyEngine) service.onCreateEngine();
		// Each new engine takes the next launch count as its id.
		assertEquals(first.myId + 1, second.myId);
		assertEquals(firstTime, second.readLongData("firstTime"));
		second.saveStringData("name", "value");
		// Engines share one preference store, so a value saved by one is read by the other.
		assertEquals("value", first.readStringData("name"));
		second.allDeletePrefData();
		assertEquals("", first.readStringData("name"));
		// Deleting every preference also resets the launch count, so the next engine gets id 1.
		assertEquals(1, ((MyWallpaperService.MyEngine) service.onCreateEngine()).myId);
	}

	@Test
	public void everyChangedKeyButTheCounterAndFirstTimeReachesPrefChangeAction() {
		List<String> keys = new ArrayList<>();
		// The anonymous subclass records each key that reaches prefChangeAction.
		MyWallpaperService.MyEngine engine = service.new MyEngine(app) {
			@Override
			public void prefChangeAction(String key) {
				keys.add(key);
			}
		};
		engine.saveIntData("counter", 5);
		engine.saveBooleanData("check", true);
		engine.saveFloatData("speed", 1.5f);
		engine.saveLongData("firstTime", 1);
		// The counter and firstTime keys never reach the action; only the other two do, in the
		// order they were saved.
		assertEquals(List.of("check", "speed"), keys);
	}
}
