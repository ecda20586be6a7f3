/*
 * Base engine for the wallpaper. It holds the shared Exvar, a getCalendar and frame pacing, and
 * provides helpers: mapping the surface to a 1024 virtual canvas, easing horizontal scroll,
 * hit-testing with an enlarged area, and launching an activity after a call count. roopAction
 * sleeps for the time FPSManager reports, so subclasses call it first each frame.
 */
package com.daldazo.natural_collection_free;

import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.MotionEvent;

import java.util.concurrent.TimeUnit;

import lib.livewallpaper_lib.MyWallpaperService;

public abstract class CustomAction extends MyWallpaperService {
	
	/**
	 * Static, assigned in onCreateEngine before any engine is built.
	 */
	public static String SHARED_PREFS_NAME;

	abstract class CustomEngine extends MyWallpaperService.MyEngine {
		public Exvar v = new Exvar();
		public getCalendar cal = new getCalendar();
		PackageInfo packageInfo;
		private KeyguardManager keyguardManager;
		private boolean lock;
		private int scrollX;
		/**
		 * Depends on v being initialised by the field above, so the declaration order matters; it
		 * paces to v.mFps (60).
		 */
		FPSManager fpsM = new FPSManager(v.mFps);
		
		public CustomEngine(Context context) {
			super(context);
		}
		
		/**
		 * If the package lookup fails, the stack trace is printed and packageInfo stays null.
		 */
		public void packageInfo() {
			packageInfo = null;
			try {
				packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Copies the key content's move type, position, size, scale, rotation and base point onto
		 * a shared "hitArea" content. It then shifts it by htPlusX and htPlusY, grows it by
		 * htWidth and htHeight, and tests the touch against it. A 100 by 50 content with htWidth
		 * 20 is tested as 120 wide.
		 */
		public boolean isTouchCustom(String key, int touchX, int touchY, int htPlusX, int htPlusY, int htWidth,
				int htHeight) {
			set("hitArea");
			
			get("hitArea").setMoveType(get(key).getMoveTypeX());
			get("hitArea").nowX = get(key).nowX + htPlusX;
			get("hitArea").nowY = get(key).nowY + htPlusY;
			get("hitArea").setWidth(get(key).getWidth() + htWidth);
			get("hitArea").setHeight(get(key).getHeight() + htHeight);
			get("hitArea").nowScaleX = get(key).nowScaleX;
			get("hitArea").nowScaleY = get(key).nowScaleY;
			get("hitArea").nowDegrees = get(key).nowDegrees;
			get("hitArea").setBasePoint(get(key).getBasePointX(), get(key).getBasePointY());
			
			return super.isTouch("hitArea", touchX, touchY);
		}
		
		public boolean isLock(){
	        // Fetches the service on every call; the result is true while the keyguard restricts
	        // input.
	        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
	        lock = keyguardManager.inKeyguardRestrictedInputMode();
		    return lock;
		}
		
		// eases the scroll position toward the target offset
		public int scrollX(float xOffset){
			if(isPreview() == false && isLock() == false){
				// Each call moves 1/scrollCnt of the remaining distance. With mSetX 1024, mWidth
				// 720 and xOffset 1, the target is -304, and the first step from 0 is round(-304 /
				// 24) = -13. Once a step rounds to 0, it moves by 1 until equal.
				scrollX = scrollX + Math.round((-xOffset * (v.mSetX - v.mWidth) - scrollX) / v.scrollCnt);
				if(Math.round((-xOffset * (v.mSetX - v.mWidth) - scrollX) / v.scrollCnt) == 0){
					if(scrollX < Math.round(-xOffset * (v.mSetX - v.mWidth))){
						scrollX = scrollX + 1;
					}else if(scrollX > Math.round(-xOffset * (v.mSetX - v.mWidth))){
						scrollX = scrollX - 1;
					}else{
						scrollX = Math.round(-xOffset * (v.mSetX - v.mWidth));
					}
				}
			}else{
				// In preview or while locked, it jumps straight to the centre: -0.5 × 304 = -152.
				scrollX = Math.round(-0.5f * (v.mSetX - v.mWidth));
			}
			return scrollX;
		}
		
		public void viewsizeAdjust(int width, int height){

			// A surface wider than mMaxX is used as is on a 1024 base. Otherwise the canvas is a
			// virtual 1024 on a base equal to the surface width, scaled by 1 / getUiPer; height is
			// handled the same way.
			if (v.mMaxX < width) {
				v.mSetX = width;
				v.mBaseX = 1024;
				v.mAdjustX = 1f;
				v.mAdjustX2 = 1f / getUiPer();
			} else {
				v.mSetX = 1024;
				v.mBaseX = width;
				v.mAdjustX = 1f / getUiPer();
				v.mAdjustX2 = 1;
			}
			
			if (v.mMaxY < height) {
				v.mSetY = height;
				v.mBaseY = 1024;
				v.mAdjustY = 1f;
			} else {
				v.mSetY = 1024;
				v.mBaseY = height;
				v.mAdjustY = 1f / getUiPer();
			}
			
			v.mWidth = (int) (width * v.mAdjustX);
			v.mHeight = (int) (height * v.mAdjustY);
			
			setViewSize(v.mBaseX, v.mBaseY, Y_CENTER);
		}

		@Override
		public void startAction() {
			unsetAll();
			setPreviewX(PREVIEW_CENTER);
			setBgColor(Color.BLACK,false);
		}
		
		@Override
		public void reStartAction(int width, int height){
		}

		public void roopAction(long nowTime, long oneTime, float xOffset,
				float yOffset){
			try {
				TimeUnit.NANOSECONDS.sleep(fpsM.state());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		public String prefName(){
			return SHARED_PREFS_NAME;
		}
		
		public void touchAction(int action, int x, int y){
		}
		
		public void onTouchEvent(MotionEvent event) {
			// Stored first, so touchAction's preview check sees the current event.
			v.event = event;
			super.onTouchEvent(event);
		}
		
		public void startDialog(boolean flg) {
			if (flg == true) {
				// The counter rises to 11, and the next call launches the FreeVerDialog activity.
				// dialogFlg is set even if the activity is missing, so the launch is attempted
				// only once.
				if (v.dialogCount > 10 && v.dialogFlg == false) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClassName(getApplicationContext(), getPackageName()
							+ ".FreeVerDialog");
		
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
					}
					v.dialogFlg = true;
				} else {
					v.dialogCount++;
				}
			}
		}
	}
}
