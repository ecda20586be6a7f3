/*
 * Holds a snapshot of the local date and time taken by getInfo, split into whole fields, single
 * decimal digits and clock-hand angles in degrees. Callers must call getInfo before reading
 * anything. Until then every field is zero, because the digit initializers run while year, month
 * and the rest are still zero. Each call replaces all values with a fresh Calendar reading.
 */
package com.daldazo.natural_collection_free;

import java.util.Calendar;

public class getCalendar {
	public Calendar calendar;
	public int year;
	public int day_of_year;
	public int month;//データは+1する必要あり
	public int day;
	public int hour;
	public int minute;
	public int second;
	public int ms;//ミリセコンド
	public int week;//日〜土で0〜6
	
	
	public int yea_c = year%10000/1000;
	public int yer_c = year%1000/100;
	public int yet_c = year%100/10;
	public int yem_c = year%10;
	public int mot_c = (month)/10;
	public int mom_c = (month)%10;
	public int dat_c = day/10;
	public int dam_c = day%10;
	public int hot_c = hour/10;
	public int hom_c = hour%10;
	public int mit_c = minute/10;
	public int mim_c = minute%10;
	public int set_c = second/10;
	public int sem_c = second%10;
	public int msr_c = ms%1000/100;
	public int mst_c = ms%100/10;
	public int msm_c = ms%10;//small
	
	public int second_hand = 0;
	public int minute_hand = 0;
	public int hour_hand = 0;
	
	public void getInfo(){
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		day_of_year = calendar.get(Calendar.DAY_OF_YEAR);
		month = calendar.get(Calendar.MONTH)+1;
		day = calendar.get(Calendar.DATE);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		second = calendar.get(Calendar.SECOND);
		ms = calendar.get(Calendar.MILLISECOND);
		week= calendar.get(Calendar.DAY_OF_WEEK)-1;
		
		// Each group splits a value into decimal digits; for example, minute 47 gives mit_c 4 and
		// mim_c 7, and ms 57 gives msr_c 0, mst_c 5 and msm_c 7.
		yea_c = year%10000/1000;
		yer_c = year%1000/100;
		yet_c = year%100/10;
		yem_c = year%10;
		mot_c = (month)/10;
		mom_c = (month)%10;
		dat_c = day/10;
		dam_c = day%10;
		hot_c = hour/10;
		hom_c = hour%10;
		mit_c = minute/10;
		mim_c = minute%10;
		set_c = second/10;
		sem_c = second%10;
		msr_c = ms%1000/100;
		mst_c = ms%100/10;
		msm_c = ms%10;

		// Integer division makes the hands move in steps. At 14:47:35, hour_hand is 14*30+47/2 =
		// 443, which is not reduced below 360. minute_hand is 282+3 = 285, and second_hand is 210.
		hour_hand = hour*30 + minute/2;//hourは360°/12h=30° (60miniでhourが1つ進む)
		minute_hand = minute*6 + second/10;//minuteは360°/60mi=6° (10secで1°進む)
		second_hand = second*6;
	}
	
}
