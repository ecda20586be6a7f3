/*
 * Checks the building blocks on their own, without a running wallpaper: getCalendar's split of the
 * time into digits, jbox2dPhysics's body limit, fixtures and gravity, and R_CollectionList's
 * drawable lists in name order.
 */
package com.daldazo.natural_collection_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the clock, the physics and the image lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {
	@Test
	public void theCalendarSplitsTheTimeIntoDigitsAndTheWeekday() {
		getCalendar cal = new getCalendar();
		cal.getInfo();
		Calendar c = cal.calendar;
		// The digits run hour, minute, month and day, tens digit first. For example, 09:05 on 3
		// December gives 0,9,0,5,1,2,0,3. week counts from Sunday as 0, and yem_c is the last
		// digit of the year.
		int[] digits = {cal.hot_c, cal.hom_c, cal.mit_c, cal.mim_c, cal.mot_c, cal.mom_c, cal.dat_c, cal.dam_c};
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DATE);
		assertEquals(Arrays.toString(new int[] {hour / 10, hour % 10, minute / 10, minute % 10,
				month / 10, month % 10, day / 10, day % 10}), Arrays.toString(digits));
		assertEquals(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY, cal.week);
		assertEquals(c.get(Calendar.YEAR) % 10, cal.yem_c);
	}

	@Test
	public void theWorldMakesOneBodyLessThanItsLimitAndWallsDontCount() {
		jbox2dPhysics world = new jbox2dPhysics();
		// With a limit of 3, four requested boxes yield two bodies. The four-argument createBox
		// adds to wallbodies, which the limit does not count.
		world.setMax(3);
		world.createWorld(2048, 2048);
		world.createBox(0, 36, 100, 5);
		for (int i = 0; i < 4; i++) {
			world.createBox(10 * i, 0, 5, 5, 0, true);
		}
		assertEquals(2, world.getCount());
		assertEquals(2, world.bodies.size());
		assertEquals(1, world.wallbodies.size());
		// Negative y gravity makes a single update lower body 0.
		world.setGrav(0, -10);
		float y = world.bodies.get(0).getPosition().y;
		world.update();
		assertTrue(world.bodies.get(0).getPosition().y < y);
	}

	@Test
	public void aFixedBodyKeepsItsOwnShapeAndTheNextBodyGetsItsOwn() {
		jbox2dPhysics world = new jbox2dPhysics();
		world.setMax(3);
		world.createWorld(2048, 2048);
		world.createBox(0, 0, 5, 5, 0, false);
		world.createBall(0, 100, 5, true, null);
		// The first body has exactly one fixture. bodies holds both bodies, while getCount reports
		// 1.
		assertNull(world.bodies.get(0).getFixtureList().getNext());
		assertNotNull(world.bodies.get(1).getFixtureList());
		assertEquals(1, world.getCount());
	}

	@Test
	public void theImageListsHoldTheDrawablesInNameOrder() {
		R_CollectionList lists = R_CollectionList.getInstance();
		ArrayList<Integer> numbers = lists.getList("number");
		// The ten number images stand at their digit's index. The object list has 22 entries
		// ending at obj23, so one number in that sequence is absent.
		assertEquals(10, numbers.size());
		for (int i = 0; i < 10; i++) {
			assertEquals(R.drawable.number00 + i, (int) numbers.get(i));
		}
		assertEquals(Arrays.asList(R.drawable.week01, R.drawable.week02, R.drawable.week03, R.drawable.week04,
				R.drawable.week05, R.drawable.week06, R.drawable.week07), lists.getList("week"));
		assertEquals(Arrays.asList(R.drawable.bg01), lists.getList("bg"));
		ArrayList<Integer> objects = lists.getList("obj");
		assertEquals(22, objects.size());
		assertEquals(R.drawable.obj23, (int) objects.get(21));
	}
}
