/*
 * Stand-in for the GPU (renderer stand-in): a Robolectric shadow of android.opengl.GLUtils, whose
 * texImage2D is native. It takes the bitmap that would become the bound texture, counts it and
 * keeps its size.
 */
package gpu;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLUtils.class)
public class ShadowGLUtils {
	/** Bitmaps taken as textures since the class loaded. */
	public static final AtomicInteger uploads = new AtomicInteger();
	/** The size of the last bitmap taken. */
	public static volatile int width, height;

	@Implementation
	protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
		uploads.incrementAndGet();
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}
}
