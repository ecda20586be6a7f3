/*
 * Small helpers around one shared Time and one Random: a reflective static int read, the current
 * time, uptime and epoch milliseconds, and inclusive random integers.
 */
package lib.livewallpaper_lib;

import android.os.SystemClock;
import android.text.format.Time;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.TimeZone;

public class MyCommon {
	// android batteryStatus & batteryValue
	public int batteryStatus = 0, batteryValue = 0;
	// 取特定class , member的值
	public int getClassMember(Class class_name, String member) {
		int retInt = 0;
		try {
			Field fld =	class_name.getField(member);
			// Passing the Class as the target means only static int fields give a value; instance,
			// absent or non-public fields throw here and 0 is returned.
			retInt = (Integer) fld.get(class_name);
		} catch (SecurityException | NoSuchFieldException | IllegalArgumentException
				| IllegalAccessException e) { }
		return retInt;
	}
	public Time time() {
		// The same Time object is returned each call, so a result held from earlier changes too.
		myTime.setToNow(); // 取得系統時間
		return myTime;
	}
	// 重設時區
	public void resetTimeZone() {
		myTime.switchTimezone(TimeZone.getDefault().getID());
	}
	// 開機到現在的millisecond time
	public long miriTimeFromBoot() {
		return SystemClock.uptimeMillis();
	}
	// 自1970 1/1 到現在的millisecond time
	public long miriTime() {
		return System.currentTimeMillis();
	}
	// 自訂random
	public int getRandom(int min, int max) {
		// Both ends are inclusive: min 3, max 5 gives nextInt(3) + 3, which is 3..5.
		return random.nextInt(max - min + 1) + min;
	}
	private Time myTime = new Time(TimeZone.getDefault().getID());
	private Random random = new Random();
}
