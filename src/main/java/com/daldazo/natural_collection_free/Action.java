/*
 * Runs a live wallpaper scene: a scrolling background, a tilted clock and date built from
 * digit-image contents, and up to objMaxSize image objects that drop into a jbox2d physics world
 * wherever the user taps. startAction builds the content tree once. reStartAction runs with the
 * surface size: it reads preferences, rebuilds the physics world and its walls, and resets every
 * object. roopAction runs each frame: it copies body positions into contents, retires expired
 * bodies, steps the world and steers gravity from the accelerometer. touchAction creates or reuses
 * a body, and everything assumes index i in mWorld.bodies matches obj[i] and mBodyLife[i].
 */
package com.daldazo.natural_collection_free;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import lib.livewallpaper_lib.MyContent;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;

public class Action extends CustomAction{

	@Override
	public WallpaperService.Engine onCreateEngine() {
		// Set before the engine exists so that prefName returns the package name as the
		// preferences file name.
		SHARED_PREFS_NAME = getPackageName();
		return new ActionEngine(getApplicationContext());
	}

	class ActionEngine extends CustomEngine{
		private String packagename;

		public ActionEngine(Context context) {
			super(context);
			// packageInfo must be filled before its packageName is read on the next line.
			super.packageInfo();
			packagename = packageInfo.packageName;
		}

		/**
		 * Queues a three-step pop-in: grow to 1.2, shrink to 0.8, settle at 1, with lengths 50, 50
		 * and 20 given to addAnim. getAnim indexes 0 to 2 follow the order of the addAnim calls,
		 * and the old queue is removed first so steps never pile up.
		 */
		private void createObjAnim(MyContent content){
			content.removeAnim();
			
			content.addAnim(50);
			content.addAnim(50);
			content.addAnim(20);
			
			content.getAnim(0).toScale(1.2f, 1.2f);
			content.getAnim(1).toScale(.8f, .8f);
			content.getAnim(2).toScale(1, 1);
		}
		
		/**
		 * Same three-step queue as createObjAnim, but it shrinks to 0, bounces to 0.2 and ends at
		 * 0, so the object has vanished before roopAction parks its body.
		 */
		private void deleteObjAnim(MyContent content){
			content.removeAnim();
			
			content.addAnim(50);
			content.addAnim(50);
			content.addAnim(20);
			
			content.getAnim(0).toScale(0, 0);
			content.getAnim(1).toScale(.2f, .2f);
			content.getAnim(2).toScale(0, 0);
		}

		/**
		 * The base startAction calls unsetAll, so this builds the whole tree from scratch. Each
		 * content is registered with set and fetched with get under the same name, and the
		 * reference is kept in v for per-frame updates.
		 */
		public void startAction() {

			super.startAction();

			set("bg");
			v.bg = get("bg");
			v.bg.addImage(v.List_bg.get(0));
			
			set("watch_root");
			v.watch_root = get("watch_root");
			
				v.watch_root.set("timer_root");
				v.timer_root = v.watch_root.get("timer_root");
		
					v.timer_root.set("hot");
					v.hot = v.timer_root.get("hot");
					for (Integer i: v.List_num) {
						v.hot.addImage(i);
					}
					v.timer_root.set("hom");
					v.hom = v.timer_root.get("hom");
					for (Integer i: v.List_num) {
						v.hom.addImage(i);
					}
					// Digits are laid out left to right inside timer_root by adding the previous
					// nowX and width. If hot is 40 wide, hom sits at 40 and dot at 40 + 40 - 15 =
					// 65; the -15 pulls the separator into its neighbours.
					v.hom.nowX = v.hot.getWidth();
					
					v.timer_root.set("dot");
					v.dot = v.timer_root.get("dot");
					v.dot.addImage(R.drawable.dot);
					v.dot.nowX = (v.hom.nowX + v.hom.getWidth()) - 15;
					
					v.timer_root.set("mit");
					v.mit = v.timer_root.get("mit");
					for (Integer i: v.List_num) {
						v.mit.addImage(i);
					}
					v.mit.nowX = (v.dot.nowX + v.dot.getWidth()) - 15;
					v.timer_root.set("mim");
					v.mim = v.timer_root.get("mim");
					for (Integer i: v.List_num) {
						v.mim.addImage(i);
					}
					v.mim.nowX = v.mit.nowX + v.mit.getWidth();
					v.timer_root.nowDegrees = -12;
					
				v.watch_root.set("date_root");
				v.date_root = v.watch_root.get("date_root");
					
					v.date_root.set("mot");
					v.mot = v.date_root.get("mot");
					for (Integer i: v.List_num) {
						v.mot.addImage(i);
					}
					
					v.date_root.set("mom");
					v.mom = v.date_root.get("mom");
					for (Integer i: v.List_num) {
						v.mom.addImage(i);
					}
					v.mom.nowX = v.mot.getWidth();
					
					v.date_root.set("slash");
					v.slash = v.date_root.get("slash");
					v.slash.addImage(R.drawable.slash);
					v.slash.nowX = (v.mom.nowX + v.mom.getWidth()) - 5;
					
					v.date_root.set("dat");
					v.dat = v.date_root.get("dat");
					for (Integer i: v.List_num) {
						v.dat.addImage(i);
					}
					v.dat.nowX = (v.slash.nowX + v.slash.getWidth()) - 5;
					v.date_root.set("dam");
					v.dam = v.date_root.get("dam");
					for (Integer i: v.List_num) {
						v.dam.addImage(i);
					}
					v.dam.nowX = v.dat.nowX + v.dat.getWidth();
					// The date group is tilted and drawn at 70% of its size.
					v.date_root.nowDegrees = -2;
					v.date_root.nowScaleY = 0.7f;
					v.date_root.nowScaleX = 0.7f;
					
				v.watch_root.set("week");
				v.week = v.watch_root.get("week");
				for (Integer i: v.List_week) {
					v.week.addImage(i);
				}
				v.week.nowDegrees = 12;
				
			// Every object is created hidden, off screen at -1000 and at scale 0 with a random
			// image. Only touchAction gives it a body and makes it visible.
			for (int i = 0; i < v.objMaxSize; i++) {
				set("obj" + i);
				v.obj[i] = get("obj" + i);
				v.obj[i].addImage(v.List_obj.get(v.rand.nextInt(v.List_obj.size())));
				v.obj[i].nowX = -1000;
				v.obj[i].nowY = -1000;
				v.obj[i].nowScaleY = 0;
				v.obj[i].nowScaleX = 0;
				v.obj[i].visible = false;
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// Recomputes the virtual view size whenever the surface changes.
			viewsizeAdjust(width, height);
		}

		@Override
		public void reStartAction(int width, int height) {
			// Must run first, because mWidth, mHeight and mSetX feed the walls and background
			// position below.
			viewsizeAdjust(width, height);
			
			Configuration config = getResources().getConfiguration();
			switch( config.orientation )
					{
					case Configuration.ORIENTATION_PORTRAIT:
						v.mAdjustY2 = 0;
						break;
					case Configuration.ORIENTATION_LANDSCAPE: 
						// In landscape the extra 36 is halved in mBg_y, which moves the background
						// down by 18.
						v.mAdjustY2 = 36;
						break;
					default:
						break;
					}
		

			// Maps bg_setting "0", "1" or "2" to a background index; any other string falls back
			// to 0.
			if(readStringData("bg_setting").equals("0")){
				v.bgNumber = 0;
			}else if(readStringData("bg_setting").equals("1")){
				v.bgNumber = 1;
			}else if(readStringData("bg_setting").equals("2")){
				v.bgNumber = 2;
			}else{
				v.bgNumber = 0;
			}
			
			// Removing before adding keeps exactly one background image.
			v.bg.removeImage(0);
			v.bg.addImage(v.List_bg.get(v.bgNumber));
			
			for (int i = 0; i < v.objMaxSize; i++) {
				v.obj[i].nowX = -1000;
				v.obj[i].nowY = -1000;
				v.obj[i].removeImage(0);
				v.obj[i].addImage(v.List_obj.get(v.rand.nextInt(v.List_obj.size())));
				v.obj[i].nowScaleY = 0;
				v.obj[i].nowScaleX = 0;
				// Queues the pop-in now, so a body's first appearance in touchAction plays it.
				createObjAnim(v.obj[i]);
				v.obj[i].visible = false;
			}

			v.mOffset = 0;
			// Lifetimes are cleared along with the rebuilt world, and touchObjectCount is reset
			// below, so bodies are created again from index 0.
			v.mBodyLife.clear();

			v.mWorld = new jbox2dPhysics();
			v.mWorld.allClear();
			// The objsize preference defaults to 10, so objSize becomes 16. obj holds objMaxSize
			// (30) entries, so objSize must stay at or below that.
			v.objSize = readIntData("objsize",10) + 6;
			v.mWorld.setMax(v.objSize);
			
			// walls: floor, ceiling, left and right
			v.mWorld.createWorld(2048, 2048);
			v.mWorld.createBox(0, 36, v.mWidth * 2, 5);
			v.mWorld.createBox(0, -v.mHeight +36, v.mWidth * 2, 5);
			v.mWorld.createBox(-72, 36, 0.1f, v.mHeight * 2);
			v.mWorld.createBox(v.mSetX - 36, 36, 0.1f, v.mHeight * 2);
			// With mOffset 0, mBg_x is 0. mBg_y centres the background vertically: mHeight 800,
			// mSetY 1024 and mAdjustY2 0 give (800 - 1024) / 2 = -112.
			v.mBg_x = Math.round(-v.mOffset * (v.mSetX - v.mWidth));
			v.mBg_y = Math.round(((v.mHeight - v.mSetY + v.mAdjustY2) / 2));
			
			v.scrollX = scrollX(v.mOffset);
			
			v.bg.nowX = v.mBg_x;
			v.bg.nowY = v.mBg_y;
			// The clock is offset from the background by watch_rootX and watch_rootY so it scrolls
			// with it. The date and week positions below are relative to watch_root.
			v.watch_root.nowX = v.mBg_x + v.watch_rootX;
			v.watch_root.nowY = v.mBg_y + v.watch_rootY;
			v.date_root.nowX = 140f;
			v.date_root.nowY = 45;
			v.week.nowX = 60;
			v.week.nowY = 120;
			
			v.touchObjectCount = 0;
			
			// When check_nodelete is true, roopAction never retires objects.
			v.objDeleteFlg = readBooleanData("check_nodelete");

			// Fills the clock images now, so the first frame shows current values before
			// roopAction refreshes them.
			cal.getInfo();
			
			v.hot.nowImage = cal.hot_c;
			v.hom.nowImage = cal.hom_c;
			v.mit.nowImage = cal.mit_c;
			v.mim.nowImage = cal.mim_c;
			v.mot.nowImage = cal.mot_c;
			v.mom.nowImage = cal.mom_c;
			v.dat.nowImage = cal.dat_c;
			v.dam.nowImage = cal.dam_c;
			v.week.nowImage = cal.week;
			
			super.reStartAction(width, height);
		}

		/**
		 * Sensor type and rate for the base service to register; roopAction reads the accelerometer.
		 */
		public int[] useSensor() {
			return new int[] {
					Sensor.TYPE_ACCELEROMETER,
					SensorManager.SENSOR_DELAY_NORMAL
			};
		}

		public void roopAction(long nowTime, long oneTime, float xOffset,
				float yOffset) {
			// The base call sleeps to pace the frame rate, so it comes first.
			super.roopAction(nowTime, oneTime, xOffset, yOffset);

			v.scrollX = scrollX(xOffset);
			v.bg.nowX = v.scrollX;
			v.watch_root.nowX = v.scrollX + v.watch_rootX;

			// idx walks bodies in step with obj and mBodyLife.
			v.idx = 0;

			// bodies past their lifetime shrink away, then are parked off screen and marked "stop"
			for (Body i: v.mWorld.bodies) {
				// Expiry happens in two passes. A body stamped at 1000 with endTime 15000 starts
				// shrinking on the first frame after 16000. It is parked once 16000 + animAllTime
				// has also passed, and its "stop" tag then marks it free for touchAction to reuse.
				if (i.getUserData() != "stop" && (v.mBodyLife.get(v.idx) + v.endTime) < nowTime && v.objDeleteFlg == false) {
					if(v.obj[v.idx].animStartFlag == false){
						deleteObjAnim(v.obj[v.idx]);
						v.obj[v.idx].startAnim(false);
					}else if((v.mBodyLife.get(v.idx) + v.endTime + v.obj[v.idx].animAllTime) < nowTime && v.objDeleteFlg == false && i.isAwake()){
						i.setUserData("stop");
						v.Vec = new Vec2(-1000, -1000);
						i.setTransform(v.Vec, 0);
						i.setAwake(false);
						v.obj[v.idx].visible = false;
						v.obj[v.idx].removeAnim();
					}
				}
				
				// Runs for parked bodies too. The drawn y is the negated physics y, and x is
				// shifted by the current scroll.
				v.Vec = i.getPosition();
				v.Rot = i.getAngle() * 60;
				v.obj[v.idx].nowX = v.Vec.x + v.scrollX;
				v.obj[v.idx].nowY = -v.Vec.y;
				v.obj[v.idx].nowDegrees = v.Rot;
				v.idx++;
			}

			// The world steps after positions are read, so contents show the previous step's
			// state.
			v.mWorld.update();

			// Tilt is remapped for getOrientation values 1 and 2, with a sign flip on values[2] or
			// values[0]. With no event, the last tilt is kept. Gravity is the negated tilt times
			// 10.
			v.sensorEv = getSensor(Sensor.TYPE_ACCELEROMETER);
			if (v.sensorEv != null) {
				if (getOrientation() == ORIENTATION_PORTRAIT) {
					if (v.sensorEv.values[2] < 0) {
						v.touch_sensorX = - v.sensorEv.values[0];
						v.touch_sensorY = v.sensorEv.values[1];
					} else {
						v.touch_sensorX = v.sensorEv.values[0];
						v.touch_sensorY = v.sensorEv.values[1];
					}
				}
				if (getOrientation() == ORIENTATION_LANDSCAPE) {
					if (v.sensorEv.values[0] < 0) {
						v.touch_sensorX = v.sensorEv.values[1];
						v.touch_sensorY = - v.sensorEv.values[0];
					} else {
						v.touch_sensorX = - v.sensorEv.values[1];
						v.touch_sensorY = v.sensorEv.values[0];
					}
				}
			}

			v.mWorld.setGrav((-v.touch_sensorX * 10), (-v.touch_sensorY * 10));
			
			cal.getInfo();
			
			v.hot.nowImage = cal.hot_c;
			v.hom.nowImage = cal.hom_c;
			v.mit.nowImage = cal.mit_c;
			v.mim.nowImage = cal.mim_c;
			v.mot.nowImage = cal.mot_c;
			v.mom.nowImage = cal.mom_c;
			v.dat.nowImage = cal.dat_c;
			v.dam.nowImage = cal.dam_c;
			v.week.nowImage = cal.week;
			
			// Kept so touchAction stamps new bodies with this frame's time.
			v.nowObjectTime = nowTime;
			
			startDialog(v.freeVerFlg);
		}

		public void touchAction(int action, int x, int y) {
			super.touchAction(action, x, y);

			// Outside preview only TOUCH_TAP triggers. In preview, an ACTION_DOWN in the event
			// stored by onTouchEvent triggers instead.
			if ((action == TOUCH_TAP && !isPreview())
					|| (v.event.getAction() == MotionEvent.ACTION_DOWN && isPreview())) {
						v.mTouchX = x;
						v.mTouchY = y;
		
						// all bodies created: reuse a stopped one
						if (v.touchObjectCount >= v.objSize - 1) {
		
							for (int i = 0; i < v.objSize - 1; i++) {
								if (v.mWorld.bodies.get(i).getUserData() == "stop") {
									v.obj[i].visible = true;
									v.mWorld.bodies.get(i).setUserData(null);
									v.obj[i].removeImage(0);
									v.obj[i].addImage(v.List_obj.get(v.rand.nextInt(v.List_obj.size())));
									// Touch coordinates become world coordinates by removing the
									// scroll and negating y, raised by half the image height. The
									// angle is random in 330 to 359.
									v.mWorld.bodies.get(i).setTransform(new Vec2(
											v.mTouchX - v.scrollX,
											-v.mTouchY + v.obj[i].getHeight() / 2),
										(330 + v.rand.nextInt(30)));
									// The lifetime restarts at this frame. Sleeping is disabled so
									// the body parked with setAwake(false) reacts to gravity at once.
									v.mBodyLife.set(i, v.nowObjectTime);
									v.mWorld.bodies.get(i).setSleepingAllowed(false);
							
									v.Vec = v.mWorld.bodies.get(i).getPosition();
									v.Rot = v.mWorld.bodies.get(i).getAngle() * 60;
									v.obj[i].nowX = v.Vec.x + v.scrollX;
									v.obj[i].nowY = -v.Vec.y;
									v.obj[i].nowDegrees = v.Rot;
									if(v.obj[i].animStartFlag == false){
										v.obj[i].nowScaleY = 0;
										v.obj[i].nowScaleX = 0;
										createObjAnim(v.obj[i]);
										v.obj[i].startAnim();
									}
									break;
								}
							}
						} else {
							v.obj[v.touchObjectCount].visible = true;
		
							// The new box is a third of the image's width and height.
							v.mWorld.createBox(v.mTouchX - v.scrollX,
									-v.mTouchY + v.obj[v.touchObjectCount].getHeight()
											/ 2, v.obj[v.touchObjectCount]
											.getWidth() / 3, v.obj[v.touchObjectCount]
											.getHeight() / 3, (330 + v.rand.nextInt(30)),true);
							
							// Appending keeps mBodyLife aligned with the new body's index.
							v.mBodyLife.add(v.nowObjectTime);
		
							v.Vec = v.mWorld.bodies.get(v.touchObjectCount).getPosition();
							v.Rot = v.mWorld.bodies.get(v.touchObjectCount).getAngle() * 60;
		
							v.obj[v.touchObjectCount].nowX = v.Vec.x + v.scrollX;
							v.obj[v.touchObjectCount].nowY = -v.Vec.y;
							v.obj[v.touchObjectCount].nowDegrees = v.Rot;
							if(v.obj[v.touchObjectCount].animStartFlag == false){
								v.obj[v.touchObjectCount].startAnim();
							}
							
							// Taken from the world's count rather than incremented.
							v.touchObjectCount = v.mWorld.getCount();
						}
			}
		}
	}
}
