/*
 * Calls CustomEngine methods directly on an engine that has no surface, and starts one more engine
 * through WallpaperHost on a 1280×720 surface. Checks scrollX's easing toward mWidth - mSetX, how
 * the view size settles when the surface is wider than 1024, and the extra margins of
 * isTouchCustom.
 */
package com.daldazo.natural_collection_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.service.wallpaper.WallpaperService;

import host.ShadowEngine;
import host.WallpaperHost;

import lib.livewallpaper_lib.MyContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The base engine's rules: scroll easing, the view size, the enlarged hit area. */
@RunWith(RobolectricTestRunner.class)
public class CustomActionTest {
	private final CustomAction.CustomEngine engine =
			(CustomAction.CustomEngine) Robolectric.setupService(Action.class).onCreateEngine();

	@After
	public void leavePreview() {
		ShadowEngine.preview = false;
	}

	@Test
	public void scrollEasesByAStepThenByOnesToTheTarget() {
		engine.v.mSetX = 1024;
		engine.v.mWidth = 720;
		// The target is 720 - 1024 = -304. The first call gives -13, each later call moves lower
		// without passing -304, and once there the value holds; preview gives half, -152.
		assertEquals(-13, engine.scrollX(1f));
		int x = -13;
		// The cap of 200 calls ends the loop if the easing never arrives, and the assert after it
		// then fails.
		for (int i = 0; i < 200 && x != -304; i++) {
			int next = engine.scrollX(1f);
			assertTrue(next < x && next >= -304);
			x = next;
		}
		assertEquals(-304, x);
		assertEquals(-304, engine.scrollX(1f));
		ShadowEngine.preview = true;
		assertEquals(-152, engine.scrollX(1f));
	}

	@Test
	public void aSurfaceWiderThanTheCanvasIsUsedAsItIs() throws Exception {
		WallpaperService.Engine wide = WallpaperHost.start(Action.class, 1280, 720);
		Exvar v = ((CustomAction.CustomEngine) wide).v;
		// objSize reaching 16 shows the engine has restarted at this size before the fields are
		// read.
		WallpaperHost.await("the restart", () -> v.objSize == 16);
		WallpaperHost.stop(wide);
		assertEquals(1280, v.mSetX);
		assertEquals(1024, v.mBaseX);
		assertEquals(1280, v.mWidth);
		assertEquals(1024, v.mSetY);
		assertEquals(720, v.mBaseY);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theEnlargedAreaHitsBesideTheLayer() {
		engine.setViewSize(480, 800);
		MyContent button = engine.set("button");
		button.setWidth(100);
		button.setHeight(50);
		button.nowX = 100;
		button.nowY = 200;
		// x 210 misses the layer itself but hits with 20 added in the fifth argument, while 250
		// lies beyond that margin. The last argument lets y 265 hit below.
		assertFalse(engine.isTouch("button", 210, 225));
		assertTrue(engine.isTouchCustom("button", 210, 225, 0, 0, 20, 0));
		assertFalse(engine.isTouchCustom("button", 250, 225, 0, 0, 20, 0));
		assertTrue(engine.isTouchCustom("button", 150, 265, 0, 0, 0, 40));
	}
}
