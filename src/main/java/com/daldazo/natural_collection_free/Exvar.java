/*
 * Shared mutable state for the engine methods: view geometry, scroll, touch, sensor values, the
 * physics world, per-object lifetimes, content references, and image id lists from
 * R_CollectionList. Fields initialise in declaration order, so obj is sized from objSize while it
 * still equals 30.
 */
package com.daldazo.natural_collection_free;

import android.hardware.SensorEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Random;

import lib.livewallpaper_lib.MyContent;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;

public class Exvar {
	public int scrollX;
	int idx;

	public int objMaxSize = 30;
	/**
	 * reStartAction overwrites this, but obj keeps the 30 entries it was sized with.
	 */
	public int objSize = objMaxSize;		
	public boolean objDeleteFlg = false;
	
	public int mSetX;
	public int mSetY;
	public int mBaseX;
	public int mBaseY;

	public float mAdjustX2 = 1f;
	
	/**
	 * 0 in portrait and 36 in landscape; added to the background's vertical offset.
	 */
	public int mAdjustY2;
	public int touchObjectCount = 0;
	public boolean freeVerFlg = true;
	public boolean dialogFlg = false;
	public int dialogCount = 0;

	public int mMaxX = 1024;
	public int mMaxY = 1024;
	/**
	 * The surface's size in design units, set by viewsizeAdjust.
	 */
	public int mWidth;
	public int mHeight;
	
	/**
	 * Divisor of each scroll easing step.
	 */
	public int scrollCnt = 24;
	public float mAdjustX = 1f;
	public float mAdjustY;
	public float mOffset = 0.5f;
	public int mTouchX = -1;
	public int mTouchY = -1;

	public int mFps = 60;
	public int mBg_x = 0;
	public int mBg_y = 0;
	public ArrayList<Body> mBody = new ArrayList<>(objSize);
	/**
	 * Holds the frame time at which body i was placed, at the same index as the body.
	 */
	public ArrayList<Long> mBodyLife = new ArrayList<>(objSize);
	public Vec2 Vec;
	public float Rot;

	public SensorEvent sensorEv;
	
	public MyContent bg;
	public int bgNumber;
	/**
	 * Offset of the clock from the background's position.
	 */
	public final int watch_rootX = 280;
	public final int watch_rootY = 310;
	public MyContent watch_root;
	public MyContent timer_root;
	public MyContent date_root;
	public MyContent hot;
	public MyContent hom;
	public MyContent dot;
	public MyContent mit;
	public MyContent mim;
	public MyContent mot;
	public MyContent mom;
	public MyContent slash;
	public MyContent dat;
	public MyContent dam;
	public MyContent week;
	/**
	 * In the same units as roopAction's nowTime; added to a body's stamp to decide when it
	 * expires.
	 */
	public long endTime = 15000;
	public MyContent[] obj = new MyContent[objSize];

	public MotionEvent event;

	public R_CollectionList rcl = R_CollectionList.getInstance();
	public ArrayList<Integer> List_bg = rcl.getList("bg");
	public ArrayList<Integer> List_obj = rcl.getList("obj");
	public ArrayList<Integer> List_num = rcl.getList("number");
	public ArrayList<Integer> List_week = rcl.getList("week");

	public float touch_sensorY;
	public float touch_sensorX;
	public jbox2dPhysics mWorld;
	
	public long nowObjectTime;
	
	public Random rand = new Random();
}
