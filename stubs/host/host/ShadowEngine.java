/*
 * Stand-in for the wallpaper host's part of WallpaperService.Engine: Robolectric creates the
 * service but never attaches an engine, and unattached, isPreview() and getSurfaceHolder()'s
 * setType fail. This shadow answers both: preview as the host sets it, and a surface holder that
 * holds nothing.
 */
package host;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperService.Engine.class)
public class ShadowEngine {
	/** Whether the host shows the wallpaper as a preview (in the chooser). */
	public static volatile boolean preview;

	private final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(
			SurfaceHolder.class.getClassLoader(), new Class<?>[] {SurfaceHolder.class},
			(proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);

	@Implementation
	protected boolean isPreview() {
		return preview;
	}

	@Implementation
	protected SurfaceHolder getSurfaceHolder() {
		return holder;
	}
}
