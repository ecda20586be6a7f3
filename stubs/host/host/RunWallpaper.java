/*
 * The wallpaper host's start command (see README): runs the Action wallpaper under Robolectric
 * through WallpaperHost, with a phone held upright, taps it once, and prints what it draws.
 * Its name keeps it out of the test run; `-Dtest=RunWallpaper` starts it.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;

import com.daldazo.natural_collection_free.Action;

import javax.microedition.khronos.egl.EGLContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RunWallpaper {
	@Test
	public void run() throws Exception {
		ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		WallpaperService.Engine engine = WallpaperHost.start(Action.class, 480, 800);
		WallpaperHost.tap(engine, 240, 300);
		int seconds = Integer.getInteger("seconds", 3);
		for (int i = 0; i < seconds * 10; i++) {
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] {0, 9.8f, 0}).build());
			Thread.sleep(100);
			ShadowSystemClock.advanceBy(Duration.ofMillis(100));
			if (i % 10 == 9) {
				System.out.println("Action wallpaper: " + EGLContext.swaps.get() + " frames drawn");
			}
		}
		WallpaperHost.stop(engine);
		System.out.println("Action wallpaper stopped");
	}
}
