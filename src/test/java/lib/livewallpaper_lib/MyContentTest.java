/*
 * Builds MyContent layers on one MyContentImages cache bound to a GL10 from the EGL context.
 * Checks reference-counted texture uploads, image removal and the shown index, texture sizes by
 * quality, chained animation segments, timed image sequences with pause and resume, and base
 * points. ShadowGLUtils counts uploads and records the last texture's width and height.
 */
package lib.livewallpaper_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.daldazo.natural_collection_free.R;

import gpu.ShadowGLUtils;

import java.time.Duration;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** Layers: images and their textures, animation segments, image sequences, base points. */
@RunWith(RobolectricTestRunner.class)
public class MyContentTest {
	private final Resources res = RuntimeEnvironment.getApplication().getResources();
	private final MyContentImages images = new MyContentImages(res,
			(GL10) ((EGL10) EGLContext.getEGL()).eglCreateContext(null, null, null, null).getGL());
	private final MyContent content = new MyContent(res, images);

	@Test
	public void sharedImagesAreCountedAndTheirTextureGoesWithTheLastReference() {
		MyContent other = new MyContent(res, images);
		int uploads = ShadowGLUtils.uploads.get();
		content.addImage(R.drawable.number00);
		other.addImage(R.drawable.number00);
		// Two layers adding the same drawable cause one upload and a count of 2; the 40×60 size
		// comes from that image.
		assertEquals(uploads + 1, ShadowGLUtils.uploads.get());
		assertEquals(2, images.getCounter(R.drawable.number00));
		assertEquals(40, content.getWidth());
		assertEquals(60, other.getHeight());
		content.removeImage(0);
		assertEquals(1, images.getCounter(R.drawable.number00));
		// Removing the last reference releases the texture, so adding the image again uploads a
		// second time. A layout id is not taken as an image.
		other.removeAllImage();
		content.addImage(R.drawable.number00);
		assertEquals(uploads + 2, ShadowGLUtils.uploads.get());
		assertEquals(1, images.getCounter(R.drawable.number00));
		content.addImage(R.layout.admob_preference);
		assertEquals(1, content.imageIdList.size());
	}

	@Test
	public void removingPastTheEndIsIgnoredAndEarlierRemovalsKeepTheShownImage() {
		content.addImage(R.drawable.number01);
		content.addImage(R.drawable.number02);
		content.addImage(R.drawable.number03);
		// nowImage 2 shows number03. Index 5 is past the end, so nothing is removed. Removing
		// index 0 moves nowImage to 1, which still shows number03. Removing that shown image
		// leaves number02, and removing the last one leaves nowImage null.
		content.nowImage = 2;
		content.removeImage(5);
		assertEquals(3, content.imageIdList.size());
		content.removeImage(0);
		assertEquals((long) R.drawable.number03, (long) content.imageIdList.get(content.nowImage));
		content.removeImage(1);
		assertEquals((long) R.drawable.number02, (long) content.imageIdList.get(content.nowImage));
		content.removeImage(0);
		assertNull(content.nowImage);
	}

	@Test
	public void texturesArePowersOfTwoByQuality() {
		// A 100×1000 bitmap gives 128×1024 at quality 0. Quality 1 halves the height to 512, and
		// quality 2 then halves the width to 64. The 2×300 bitmap gives 16×512.
		int[][] expected = {{128, 1024}, {128, 512}, {64, 512}};
		for (int quality = 0; quality < 3; quality++) {
			images.add(Bitmap.createBitmap(100, 1000, Bitmap.Config.ARGB_8888), quality, quality, false);
			assertEquals(expected[quality][0], ShadowGLUtils.width);
			assertEquals(expected[quality][1], ShadowGLUtils.height);
		}
		images.add(Bitmap.createBitmap(2, 300, Bitmap.Config.ARGB_8888), 3, MyContent.QUALITY_HIGH, true);
		assertEquals(16, ShadowGLUtils.width);
		assertEquals(512, ShadowGLUtils.height);
	}

	@Test
	public void animationSegmentsChainFromEachOthersEnd() {
		// Two 100 ms segments total 200, and the second starts from where the first ends. At 1050
		// the scale is halfway from 1 to 2, giving 1.5. At 1150 it is halfway from 2 to 0, giving
		// 1. Past the end it is 0 and the flag is off.
		content.addAnim(100);
		content.addAnim(100);
		content.getAnim(0).toScale(2, 2);
		content.getAnim(1).toScale(0, 0);
		assertEquals(200, content.animAllTime);
		content.startAnim(false, 1000);
		content.animExcute(1050);
		assertEquals(1.5f, content.nowScaleX, 0.01f);
		content.animExcute(1150);
		assertEquals(1f, content.nowScaleX, 0.01f);
		content.animExcute(1300);
		assertEquals(0f, content.nowScaleX, 0.01f);
		assertFalse(content.animStartFlag);
	}

	@Test
	public void imagesShowInTurnEndOnTheLastAndResumeWhereTheyPaused() {
		// The images last 100, 200 and 300 ms, so 250 ms falls in the second image. 700 ms is past
		// the 600 total, so a run without looping stops on the last image. A looping run at 650 is
		// 50 ms into its second cycle and shows the first image.
		content.addImage(R.drawable.number03, 100);
		content.addImage(R.drawable.number04, 200);
		content.addImage(R.drawable.number05, 300);
		content.startImage(false, 0);
		content.imageExcute(250);
		assertEquals(1, (int) content.nowImage);
		content.imageExcute(700);
		assertEquals(2, (int) content.nowImage);
		assertFalse(content.imageStartFlag);
		content.startImage(true, 0);
		content.imageExcute(650);
		assertEquals(0, (int) content.nowImage);

		content.startImage();
		// 350 ms is past 100 + 200, so the third image is shown. The 5 s pause does not count, and
		// the sequence resumes on the third image.
		ShadowSystemClock.advanceBy(Duration.ofMillis(350));
		content.pauseImage();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		content.restartImage();
		content.imageExcute(android.os.SystemClock.uptimeMillis());
		assertEquals(2, (int) content.nowImage);
	}

	@Test
	public void basePointsSitOnTheLayersGrid() {
		content.setWidth(100);
		content.setHeight(50);
		// With no base point set, the point is the centre of the 100×50 layer; corner and edge
		// points and explicit coordinates follow.
		assertEquals(50f, content.getBasePointX(), 0);
		assertEquals(25f, content.getBasePointY(), 0);
		content.setBasePoint(MyContent.PT_RIGHT_BOTTOM);
		assertEquals(100f, content.getBasePointX(), 0);
		assertEquals(50f, content.getBasePointY(), 0);
		content.setBasePoint(MyContent.PT_TOP);
		assertEquals(50f, content.getBasePointX(), 0);
		assertEquals(0f, content.getBasePointY(), 0);
		content.setBasePoint(10, 20);
		assertEquals(10f, content.getBasePointX(), 0);
		assertEquals(20f, content.getBasePointY(), 0);
	}
}
