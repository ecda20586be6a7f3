package com.daldazo.natural_collection_free;

import static org.junit.Assert.assertEquals;

import android.service.wallpaper.WallpaperService;

import host.WallpaperHost;

import javax.microedition.khronos.egl.EGLContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionTest {
	@Test
	public void drawsTheClock() throws Exception {
		WallpaperService.Engine engine = WallpaperHost.start(Action.class, 480, 800);
		int first = EGLContext.swaps.get();
		WallpaperHost.await("frames", () -> EGLContext.swaps.get() > first + 20);
		CustomAction.CustomEngine e = (CustomAction.CustomEngine) engine;
		WallpaperHost.stop(engine);
		getCalendar cal = new getCalendar();
		cal.getInfo();
		assertEquals(cal.mim_c, (int) e.v.mim.nowImage);
	}
}
