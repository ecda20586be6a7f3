/*
 * Stand-in for the wallpaper host (the home screen): makes the calls that Android makes on a live
 * wallpaper's engine, in its order, under Robolectric.
 */
package host;

import android.app.WallpaperManager;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.egl.EGLContext;

import org.robolectric.Robolectric;

public final class WallpaperHost {
	private WallpaperHost() {
	}

	/**
	 * Creates the service and its engine, creates and sizes the surface, shows it and waits for
	 * its first frame, before which no touch reaches a wallpaper.
	 */
	public static WallpaperService.Engine start(Class<? extends WallpaperService> service, int width,
			int height) throws InterruptedException {
		int frames = EGLContext.swaps.get();
		WallpaperService.Engine engine = Robolectric.setupService(service).onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGB_565, width, height);
		engine.onVisibilityChanged(true);
		await("the first frame", () -> EGLContext.swaps.get() > frames);
		return engine;
	}

	/** Home-screen pages scrolled to xOffset (0 to 1). */
	public static void scroll(WallpaperService.Engine engine, float xOffset) {
		engine.onOffsetsChanged(xOffset, 0, 0.25f, 0, 0, 0);
	}

	/** A tap on the home screen, in surface pixels. */
	public static void tap(WallpaperService.Engine engine, int x, int y) {
		engine.onCommand(WallpaperManager.COMMAND_TAP, x, y, 0, null, false);
	}

	/** A finger put down on the wallpaper, in surface pixels. */
	public static void touch(WallpaperService.Engine engine, int x, int y) {
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** Hides the wallpaper, destroys the engine and waits until its worker has stopped. */
	public static void stop(WallpaperService.Engine engine) throws Exception {
		engine.onVisibilityChanged(false);
		destroy(engine);
	}

	/** Destroys the hidden engine and waits until its worker has stopped. */
	public static void destroy(WallpaperService.Engine engine) throws Exception {
		engine.onDestroy();
		for (Class<?> c = engine.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField("executor");
				field.setAccessible(true);
				((ExecutorService) field.get(engine)).awaitTermination(10, TimeUnit.SECONDS);
				return;
			} catch (NoSuchFieldException e) {
				// the engine's worker is declared further up
			}
		}
	}

	/** Polls the condition until it holds, for ten seconds at most. */
	public static void await(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(10);
		}
	}
}
