/*
 * Stand-in for the GPU (renderer stand-in): a Robolectric shadow of android.opengl.GLUtils, whose
 * texImage2D is native. It takes the bitmap that would become the bound texture and counts it.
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

	@Implementation
	protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
		if (!bitmap.isRecycled()) {
			uploads.incrementAndGet();
		}
	}
}
