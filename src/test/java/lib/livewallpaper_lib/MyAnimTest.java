/*
 * Plain JUnit checks of MyAnim over a 100-unit run: the speed modes, snapping to steps, getters
 * that return their start value when no target is set, and the cubic Bézier path.
 */
package lib.livewallpaper_lib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Speed modes, steps and the Bézier path. */
public class MyAnimTest {
	private static float scaleHalfway(int speed) {
		MyAnim anim = new MyAnim(100);
		anim.toScale(2, 2, speed, 1000);
		// This measures scale at the halfway point of a 0-to-2 run. Normal and slow-to-slow give
		// 1, slow-to-fast gives 2(1 - cos π/4) ≈ 0.59, fast-to-slow gives 2 sin π/4 ≈ 1.41, and an
		// unknown mode 9 acts as normal.
		return anim.getScaleX(0, 50);
	}

	@Test
	public void speedModesShapeTheProgress() {
		assertEquals(1f, scaleHalfway(MyAnim.SPEED_NOMAL), 0.01f);
		assertEquals(2 * (1 - Math.cos(0.785)), scaleHalfway(MyAnim.SPEED_SLOW_TO_FAST), 0.01f);
		assertEquals(2 * Math.sin(0.785), scaleHalfway(MyAnim.SPEED_FAST_TO_SLOW), 0.01f);
		assertEquals(1f, scaleHalfway(MyAnim.SPEED_SLOW_TO_SLOW), 0.01f);
		assertEquals(1f, scaleHalfway(9), 0.01f);
	}

	@Test
	public void everySpeedModeEndsOnItsTarget() {
		for (int speed = MyAnim.SPEED_NOMAL; speed <= MyAnim.SPEED_SLOW_TO_SLOW; speed++) {
			MyAnim anim = new MyAnim(100);
			anim.toScale(2, 2, speed, 7);
			assertEquals(2f, anim.getScaleX(0, 100), 0);
		}
	}

	@Test
	public void progressSnapsDownToTheStepsAndUnsetValuesStay() {
		MyAnim anim = new MyAnim(100);
		anim.toAlpha(255, MyAnim.SPEED_NOMAL, 4);
		// With 4 steps, progress 0.37 drops to 0.25, and 255 × 0.25 = 63.75 shows as 64; x and
		// degrees have no target, so they return their start values.
		assertEquals(64, anim.getAlpha(0, 37));
		assertEquals(255, anim.getAlpha(0, 100));
		assertEquals(7f, anim.getX(7, 50), 0);
		assertEquals(30f, anim.getDegrees(30, 50), 0);
	}

	@Test
	public void aCurveWithoutAMoveReturnsToItsStart() {
		MyAnim anim = new MyAnim(100);
		anim.setBezier(100, 0, 100, 0);
		// The control points have x 100 and y 0. At t = 0.5 the path gives 0.375 × 100 + 0.375 ×
		// 100 = 75, and without a move it ends back at 0. After moving to x 200, t = 0.25 gives
		// 42.1875 + 14.0625 + 3.125 = 59.375.
		assertEquals(75f, anim.getX(0, 50), 0.01f);
		assertEquals(0f, anim.getX(0, 100), 0.01f);
		anim.toMove(200, 40);
		assertEquals(200f, anim.getX(0, 100), 0.01f);
		assertEquals(40f, anim.getY(0, 100), 0.01f);
		assertEquals(59.375f, anim.getX(0, 25), 0.01f);
	}
}
