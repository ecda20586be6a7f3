/*
 * Runs a live wallpaper that draws layered 2D images with OpenGL ES 1.x through EGL, all on one
 * background thread. Platform callbacks for surface creation, change, destruction, visibility and
 * destroy make no GL calls themselves; they queue Runnables on a single-thread executor, and each
 * Runnable holds lockKey, so EGL setup, resizing, drawing and teardown run in submission order on
 * the thread that owns the GL context. While the wallpaper is visible, drawCommand queues itself
 * again after every frame, which forms the render loop; each frame drains touches queued by the UI
 * thread, applies the scroll offsets and draws the z-sorted layer map. Subclasses of MyEngine plug
 * in through the empty hook methods and build the scene with set, get, setZ and unset.
 * Preferences, sensor events and battery broadcasts are cached in fields for those hooks to read.
 */
package lib.livewallpaper_lib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.opengl.GLU;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Hands the platform a MyEngine built on the application context, not on the service instance.
 */
public class MyWallpaperService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new MyEngine(getApplicationContext());
	}

	// MyWallPaperメインクラス
	public class MyEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener, SensorEventListener {

		// 子クラスから使うGL変数
		public GL10 gl;

		// DEBUG用
		public boolean debugFlag = false;
		/**
		 * When true, drawFrame draws the scene twice, into the left and right halves of the
		 * viewport, and shifts each layer sideways by its z value times a spacing that
		 * mySideBySidePer scales.
		 */
		private boolean mySideBySideFlag = false;
		private float mySideBySidePer = 1.0f;

		// Preference制御系
		public Context myContext = null;
		/**
		 * Opened with the name from prefName(). The single editor is reused by every save*Data
		 * method, and each of those commits at once.
		 */
		SharedPreferences prefs = null;
		SharedPreferences.Editor prefsEditor = null;

		// ID系
		public int myId = 0;

		// 各種Flag
		private int myOrientation = ORIENTATION_PORTRAIT;
		/**
		 * Set on the worker thread when the surface is created and on every restart. drawFrame
		 * reads its xdpi only in side-by-side mode.
		 */
		private DisplayMetrics myDisplayMetrics = null;
		/**
		 * Logical design size from setViewSize. Layer and touch coordinates use this space, and
		 * uiPer maps it to surface pixels.
		 */
		private int myWidth = 100;
		private int myHeight = 100;
		/**
		 * Actual surface size in pixels, copied from onSurfaceChanged on the worker thread before
		 * sizeExecute and the projection use it.
		 */
		private int viewWidth = 100;
		private int viewHeight = 100;
		/**
		 * Pixels per design unit, computed by sizeExecute. Touch positions are divided by it to
		 * get back into design units.
		 */
		private float uiPer = 1.0f;
		/**
		 * baseX is rewritten every frame in drawFrame from offsetWidth times the current offset,
		 * while baseY changes only in sizeExecute.
		 */
		private float baseX = 0; // 表示レイヤーの基準座標・横
		private float baseY = 0; // 同上・縦
		/**
		 * Raw offsets from the last onOffsetsChanged call, in the platform's 0 to 1 range.
		 * drawFrame reads them on the next frame.
		 */
		private float tmpXoffset = 0;
		private float tmpYoffset = 0;
		/**
		 * Design-unit width that does not fit on screen. Scrolling across home pages slides baseX
		 * from 0 up to this value, and it stays 0 when the design fits the width.
		 */
		private float offsetWidth = 0;
		/**
		 * Fraction of the vertical overflow that is cut from the top: Y_TOP keeps the top edge,
		 * Y_CENTER splits the overflow evenly, Y_BOTTOM keeps the bottom edge.
		 */
		private float myTopType = Y_CENTER;
		private float previewX = 0; // プレビュー表示時のX軸
		/**
		 * Background colour channels, 0 to 255, scaled to 0 to 1 with myGL256 whenever the buffer
		 * is cleared.
		 */
		private int bgColorR = 0;
		private int bgColorG = 0;
		private int bgColorB = 0;
		private int bgColorA = 255;
		/**
		 * Used as topType for setViewSize and as the moveType fraction for getMoveTypeX and
		 * getMoveTypeY.
		 */
		public static final float Y_TOP = 0f;
		public static final float Y_CENTER = 0.5f;
		public static final float Y_BOTTOM = 1.0f;
		/**
		 * Same values as the platform Configuration orientation constants, because getOrientation
		 * returns Configuration.orientation unchanged.
		 */
		public static final int ORIENTATION_PORTRAIT = 1;
		public static final int ORIENTATION_LANDSCAPE = 2;
		public static final int ORIENTATION_SQUARE = 3;
		/**
		 * Action codes handed to touchAction. TAP comes from the wallpaper tap command; the other
		 * three come from raw motion events.
		 */
		public static final int TOUCH_DOWN = 0;
		public static final int TOUCH_MOVE = 1;
		public static final int TOUCH_UP = 2;
		public static final int TOUCH_TAP = 3;
		/**
		 * Values for setPreviewX. While isPreview() is true, this fixed position replaces the
		 * scroll offset.
		 */
		public static final float PREVIEW_LEFT = 0.0f;
		public static final float PREVIEW_CENTER = 0.5f;
		public static final float PREVIEW_RIGHT = 1.0f;
		/**
		 * Set through setBgColor(color, true). After the wallpaper becomes invisible, the loop
		 * then queues one more frame that only clears to the background colour and swaps.
		 */
		private boolean myLastDrawFlag = false;

		private SensorManager sensorManager;
		/**
		 * Holds only the latest event for each sensor type. onSensorChanged overwrites it and
		 * getSensor reads it.
		 */
		private LinkedHashMap<Integer, SensorEvent> mySensorEv = new LinkedHashMap<Integer, SensorEvent>();

		// TouchTap系
		class touchInfo {
			/**
			 * Coordinates are already converted from screen pixels into design units when the
			 * object is created.
			 */
			int mTouchAction = 0;
			int mX = 0;
			int mY = 0;

			public touchInfo(int touchAction, int x, int y) {
				mTouchAction = touchAction;
				mX = x;
				mY = y;
			}
		}

		/**
		 * Filled on the UI thread by onTouchEvent and onCommand, and emptied on the worker thread
		 * in drawFrame. Both sides lock the list itself.
		 */
		private ArrayList<touchInfo> touchArray = new ArrayList<touchInfo>(0);
		/**
		 * Half-resolution off-screen buffer that isTouch paints a layer's shape into before
		 * sampling one pixel. It is created by setViewSize.
		 */
		private Bitmap touchBitmap = null;
		private Canvas touchCanvas = null;
		private Paint touchPaint = new Paint();
		private Matrix touchMatrix = new Matrix();
		private Path touchPath = new Path();

		// タイマー系
		private long nowTime;
		/**
		 * oneTime is the time in milliseconds between the previous frame and this one, and
		 * drawFrame keeps it from going negative.
		 */
		private long oldTime;
		private long oneTime;
		/**
		 * Written on the main thread and read on the worker thread. When false, drawCommand stops
		 * queuing itself and layers are skipped.
		 */
		private boolean isVisible = false;
		/**
		 * True while a drawCommand is queued or running. Changed only under lockKey, so becoming
		 * visible again before the old loop has ended does not start a second one.
		 */
		private boolean isDrawLoop = false;
		/**
		 * Set only by setDisplayDeg. Both the GL modelview and the touch-test canvas are rotated
		 * about the screen centre by displayDeg.
		 */
		private boolean isDisplayRota = false;
		private float displayDeg = 0;
		private Matrix canvasMrx = new Matrix();

		// MyContent Info
		public LinkedHashMap<String, MyContent> myContents = new LinkedHashMap<String, MyContent>();
		/**
		 * myOrderFlag marks myOrder as stale. myContentZ holds each top-level key's z value,
		 * clamped to -1..1, and myOrder is that map sorted by ascending z, so lower z draws first
		 * and sits behind.
		 */
		private boolean myOrderFlag = true;
		private LinkedHashMap<String, Float> myContentZ = new LinkedHashMap<String, Float>();
		private ArrayList<Map.Entry<String, Float>> myOrder;

		// OpenGL系
		private static final float myGL256 = 1.0f / 255.0f;
		/**
		 * Created on the worker thread once GL is up. Layers look up their texture ids and vertex
		 * buffers here.
		 */
		public MyContentImages myContentImages = null;
		/**
		 * EGL handles filled in by initOpenGL and released by endOpenGL, both on the worker
		 * thread.
		 */
		private EGL10 egl;
		private EGLDisplay mEglDisplay;
		private EGLConfig mEglConfig;
		private EGLContext mEglContext;
		private EGLSurface mEglSurface;
		/**
		 * One texture-coordinate buffer shared by every quad, built once in the constructor.
		 */
		private FloatBuffer textureBuffer;

		// Common Data
		public MyCommon myCommon = new MyCommon();

		// Thread制御系
		private ExecutorService executor;
		/**
		 * Every queued Runnable holds this monitor while it runs, so GL state and the layer maps
		 * are never changed by two queued tasks at once.
		 */
		public Boolean lockKey = true; // lock用

		// constructor
		public MyEngine(Context context) {
			myContext = context;

			// prefName() is a hook called here in the constructor, so a subclass override runs
			// before that subclass's own field initialisers have run.
			prefs = myContext.getSharedPreferences(prefName(),
					Context.MODE_PRIVATE);
			prefs.registerOnSharedPreferenceChangeListener(this);
			onSharedPreferenceChanged(prefs, null);
			// The editor must exist before saveIntData and saveLongData below use it.
			prefsEditor = prefs.edit();

			// 起動ID設定・起動回数カウント
			myId = readIntData("counter") + 1;
			saveIntData("counter", myId);
			// Written once, while the stored value is still the default 0.
			if (readLongData("firstTime") == 0) {
				saveLongData("firstTime", System.currentTimeMillis());
			}

			// OpenGL Buffer関係初期化
			createTextureBuffer();
		}

		/**
		 * Creates the single worker thread. Every later surface and visibility callback posts its
		 * work to this executor, so it must exist before those callbacks arrive.
		 */
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			debug("MyWallPaper", "onCreate Start " + myId);

			// Without this, onTouchEvent receives no motion events.
			setTouchEventsEnabled(true);

			// Executor設定
			executor = Executors.newSingleThreadExecutor();

			// Sensor用初期化
			sensorManager = (SensorManager) MyWallpaperService.this
					.getSystemService(SENSOR_SERVICE);

			// In the log, isShutdown() should read false here, confirming the new executor accepts
			// tasks.
			debug("MyWallPaper", "onCreate End " + executor.isShutdown()
					+ " ID=" + myId);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			debug("MyWallPaper", "onDestroy Start " + myId);

			// 描画Loopストップ
			isVisible = false;

			// コンテンツを破棄して、正常終了
			executor.execute(deleteCommand);
			// shutdown still lets tasks already queued run, including deleteCommand, but rejects
			// later ones. isVisible was cleared first so a running drawCommand does not queue
			// itself again.
			executor.shutdown();

			debug("MyWallPaper", "onDestroy End " + myId);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			debug("MyWallPaper", "onSurfaceCreated Start " + myId);

			// Runs on the executor, so the EGL context becomes current on the worker thread, which
			// makes every GL call in this class.
			Runnable surfaceCreatedCommand = new Runnable() {
				public void run() {
					synchronized (lockKey) {
						// 画面初期化
						boolean ret = initOpenGL(false);
						debug("MyWallPaper", "GL INIT =" + ret + " " + myId);

						// 特定機種は888で作り直す
						debug("MyWallPaper", "MODEL=" + Build.MODEL);
						// On one device model, the 5-6-5 context is torn down and rebuilt with 8
						// bits per colour channel.
						if (Build.MODEL.equals("SC-02C")) {
							endOpenGL();
							initOpenGL(true);
							debug("MyWallPaper", "Surface888 OK " + myId);
						} else {
							debug("MyWallPaper", "Surface565 OK " + myId);
						}

						// 画像関係初期化
						myContentImages = new MyContentImages(
								myContext.getResources(), gl);

						// Configration情報入手
						// startAction below runs still holding lockKey, after GL, the image store,
						// orientation and metrics are ready, so a subclass can create layers and
						// textures there.
						myOrientation = myContext.getResources()
								.getConfiguration().orientation;

						// Display Metrix取得
						myDisplayMetrics = myContext.getResources()
								.getDisplayMetrics();

						// 子クラス初期化
						startAction();
					}
				}
			};

			// 既存コンテンツを破棄してから初期化
			executor.execute(deleteCommand);
			// deleteCommand is queued first, so layers left from an earlier surface are discarded
			// before startAction builds new ones.
			executor.execute(surfaceCreatedCommand);

			debug("MyWallPaper", "onSurfaceCreated End " + myId);
		}

		/**
		 * Uptime when the surface last changed. onVisibilityChanged skips its own restart if it
		 * comes within 500 ms of this, since onSurfaceChanged already queued one. Example: a
		 * change at 10000 ms and visibility at 10300 ms gives one restart, not two.
		 */
		private long reStartTime = 0;

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				final int width, final int height) {
			super.onSurfaceChanged(holder, format, width, height);
			debug("MyWallPaper", "onSurfaceChanged Start " + myId);

			// The size is stored before sizeExecute recomputes the scale, and settingOpenGL then
			// rebuilds the projection, which uses viewWidth and viewHeight.
			Runnable surfaceChangedCommand = new Runnable() {
				public void run() {
					synchronized (lockKey) {
						viewWidth = width;
						viewHeight = height;
						sizeExecute();
						settingOpenGL();
					}
				}
			};

			reStartTime = SystemClock.uptimeMillis();

			executor.execute(surfaceChangedCommand);
			// Queued after the resize, so reStartAction receives the new view size.
			executor.execute(reStartCommand);

			debug("MyWallPaper", "onSurfaceChanged End " + myId);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			debug("MyWallPaper", "onSurfaceDestroyed Start " + myId);

			// Loop停止
			isVisible = false;

			// isVisible was already cleared on the calling thread, so the draw loop stops queuing
			// itself before this teardown runs.
			Runnable surfaceDestroyedCommand = new Runnable() {
				public void run() {
					synchronized (lockKey) {
						// テクスチャ関連の後始末
						endOpenGL();
					}
				}
			};
			executor.execute(surfaceDestroyedCommand);

			debug("MyWallPaper", "onSurfaceDestroyed End " + myId);
		}

		@Override
		public void onDesiredSizeChanged(int desiredWidth, int desiredHeight) {
		}

		/**
		 * Only stored here. drawFrame turns tmpXoffset into baseX on the next frame.
		 */
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			tmpXoffset = xOffset;
			tmpYoffset = yOffset;
		}

		@Override
		public void onVisibilityChanged(final boolean visible) {
			super.onVisibilityChanged(visible);
			debug("MyWallPaper", "onVisibilityChanged=" + visible + " Start "
					+ myId);

			isVisible = visible;

			// Becoming visible queues a drawCommand that keeps queuing itself until isVisible
			// turns false, unless the loop is still running. Becoming invisible only unregisters
			// the receivers, and the loop then ends by itself.
			if (visible) {
				// バッテリステータス監視開始
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_BATTERY_CHANGED);
				// The battery broadcast is sticky, so registering it also delivers the current
				// state straight away.
				myContext.registerReceiver(batteryReceiver, filter);

				// センサ系初期化（種類と間隔の組で指定）
				sensorManager.unregisterListener(this);
				// useSensor() must return pairs of sensor type and rate, such as
				// {Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME}. An array of odd
				// length registers nothing.
				if (((useSensor().length % 2f) != 0f)) {
				} else {
					for (int i = 0; i < useSensor().length; i = i + 2) {
						List<Sensor> tmpSensors = sensorManager
								.getSensorList(useSensor()[i]);
						// Only the first sensor the manager lists for each type is used, and types
						// the device lacks are skipped.
						if (tmpSensors.size() > 0) {
							sensorManager.registerListener(this,
									tmpSensors.get(0), useSensor()[i + 1]);
						}
					}
				}

				// 再開
				if ((SystemClock.uptimeMillis() - reStartTime) > 500) {
					// Skipped within 500 ms of a surface change. The draw loop is queued after
					// this, so reStartAction runs before the first new frame.
					executor.execute(reStartCommand);
				}

				// タイマー監視開始
				synchronized (lockKey) {
					if (!isDrawLoop) {
						isDrawLoop = true;
						executor.execute(drawCommand);
					}
				}
			} else {
				// バッテリステータス監視停止
				myContext.unregisterReceiver(batteryReceiver);

				// Sensor監視停止
				sensorManager.unregisterListener(this);
			}
			debug("MyWallPaper", "onVisibilityChanged=" + visible + " End "
					+ myId);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			// Converts screen pixels to design units: divide by uiPer, then add the crop offsets.
			// Example: uiPer 2, baseX 120 and a touch at x 100 give 50 + 120 = 170.
			int eX = (int) (event.getX() / uiPer + baseX);
			int eY = (int) (event.getY() / uiPer + baseY);
			// Events are only queued here. touchAction runs later on the worker thread, at the
			// start of the next frame.
			synchronized (touchArray) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchArray.add(new touchInfo(TOUCH_DOWN, eX, eY));
					break;
				case MotionEvent.ACTION_MOVE:
					touchArray.add(new touchInfo(TOUCH_MOVE, eX, eY));
					break;
				case MotionEvent.ACTION_UP:
				// CANCEL is reported as TOUCH_UP. Other actions, such as secondary pointers, are
				// not queued.
				case MotionEvent.ACTION_CANCEL:
					touchArray.add(new touchInfo(TOUCH_UP, eX, eY));
					break;
				}
			}
		}

		@Override
		public Bundle onCommand(String action, int x, int y, int z,
				Bundle extras, boolean resultRequested) {
			// Taps arrive as a wallpaper command with screen coordinates. They are converted like
			// motion events and queued as TOUCH_TAP.
			if (action.equals(WallpaperManager.COMMAND_TAP)) {
				int eX = (int) (x / uiPer + baseX);
				int eY = (int) (y / uiPer + baseY);
				synchronized (touchArray) {
					touchArray.add(new touchInfo(TOUCH_TAP, eX, eY));
				}
			}
			return super.onCommand(action, x, y, z, extras, resultRequested);
		}

		// ////////////////////////////////////////////////////////////////////////////////////////////
		//
		// SharedPereference Section
		//
		// ////////////////////////////////////////////////////////////////////////////////////////////
		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {
			// The constructor's call passes a null key and therefore does nothing. The counter and
			// firstTime keys are filtered out so the engine's own bookkeeping writes never reach
			// prefChangeAction.
			if (key != null) {
				if (!key.equals("counter") && !key.equals("firstTime")) {
					prefChangeAction(key);
				}
			}
		}

		// ////////////////////////////////////////////////////////////////////////////////////////////
		//
		// Thread Section
		//
		// ////////////////////////////////////////////////////////////////////////////////////////////
		private Runnable drawCommand = new Runnable() {
			// The next frame is queued rather than called directly, so resize, restart and
			// teardown tasks queued meanwhile run between frames in FIFO order. This loop adds no
			// delay between frames.
			public synchronized void run() {
				synchronized (lockKey) {
					drawFrame();

					if (isVisible) {
						// 次処理予約
						executor.execute(drawCommand);
					} else {
						isDrawLoop = false;
						// The final clear frame is queued only if the executor still accepts
						// tasks, which it stops doing after onDestroy.
						if (myLastDrawFlag) {
							if (!executor.isShutdown()) {
								executor.execute(rastDrawCommand);
							}
						}
					}
				}
			}
		};

		/**
		 * Refreshes the time zone in myCommon, the orientation and the display metrics, then calls
		 * the reStartAction hook with the current view size.
		 */
		private Runnable reStartCommand = new Runnable() {
			@Override
			public void run() {
				synchronized (lockKey) {
					myCommon.resetTimeZone();

					// Configration情報入手
					myOrientation = myContext.getResources()
							.getConfiguration().orientation;

					// Display Metrix取得
					myDisplayMetrics = myContext.getResources()
							.getDisplayMetrics();

					// 再開
					reStartAction(viewWidth, viewHeight);
				}
			}
		};

		/**
		 * Draws no layers: it clears to the background colour and swaps once, so the last frame
		 * shown is a plain fill.
		 */
		private Runnable rastDrawCommand = new Runnable() {
			@Override
			public void run() {
				synchronized (lockKey) {
					// 画面の初期化処理
					gl.glClearColor(bgColorR * myGL256,
							bgColorG * myGL256, bgColorB
									* myGL256, bgColorA * myGL256);
					gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
					egl.eglSwapBuffers(mEglDisplay, mEglSurface);
				}
			}
		};

		/**
		 * Removes every layer and its images under the lock, so no frame can be drawing while the
		 * maps are cleared.
		 */
		private Runnable deleteCommand = new Runnable() {
			@Override
			public void run() {
				synchronized (lockKey) {
					// 過去の資産を破棄
					unsetAll();
				}
			}
		};

		// ////////////////////////////////////////////////////////////////////////////////////////////
		//
		// Draw Section
		//
		// ////////////////////////////////////////////////////////////////////////////////////////////
		private int tmpFrameRateCount = 0;
		/**
		 * Every 2000 ms the count is halved and logged as frames per second. Example: 120 frames
		 * in the window logs 60.
		 */
		private long tmpFrameRateTime = 0;

		/**
		 * Order of work per frame: timing, touch handling, baseX from offsets, the roopAction
		 * hook, clear, re-sort if needed, draw layers, swap. Touches are handled before
		 * roopAction, so the hook sees their effects in the same frame.
		 */
		private void drawFrame() {
			// Frame Rateデバッグ
			nowTime = SystemClock.uptimeMillis();
			if (nowTime > (tmpFrameRateTime + 2000)) {
				debug("MyWallPaper", "FrameRate=" + tmpFrameRateCount / 2);
				tmpFrameRateTime = nowTime;
				tmpFrameRateCount = 0;
			}
			tmpFrameRateCount++;

			// タイミングバッチ
			if (oldTime > nowTime) {
				// A clock that reads earlier than the last frame yields oneTime 0, not a negative
				// value. On the very first frame oldTime is still 0, so oneTime equals the whole
				// uptime.
				nowTime = oldTime;
			}
			oneTime = nowTime - oldTime;
			oldTime = nowTime;

			// タッチイベント処理
			synchronized (touchArray) {
				// touchAction runs while holding the list lock, so the UI thread waits to add
				// events until the queue is drained.
				for (int i = 0; i < touchArray.size(); i++) {
					touchAction(touchArray.get(i).mTouchAction,
							touchArray.get(i).mX, touchArray.get(i).mY);
				}
				touchArray.clear();
			}

			// X-Offsetの取り扱い方の選択
			if (isPreview()) {
				// プレビュー時
				baseX = (int) (offsetWidth * previewX);
			} else {
				// 通常時（受け取った数値をそのまま数値に変換）
				baseX = (int) (offsetWidth * tmpXoffset);
			}

			// 子クラスのrunnable実行
			if (isPreview()) {
				// While previewing, previewX replaces tmpXoffset for the hook as it did for baseX
				// above. There, for example, offsetWidth 200 and offset 0.5 give baseX 100,
				// truncated to whole units.
				roopAction(nowTime, oneTime, previewX, tmpYoffset);
			} else {
				roopAction(nowTime, oneTime, tmpXoffset, tmpYoffset);
			}

			// Clears to the colour from setBgColor. With no depth buffer, only the colour buffer
			// needs clearing.
			gl.glClearColor(bgColorR * myGL256, bgColorG
					* myGL256, bgColorB * myGL256, bgColorA
					* myGL256);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

			// Modelviewの開始
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			// The modelview is reset every frame so transforms do not build up across frames.
			gl.glLoadIdentity();

			// Re-sorted only after set, setZ, unset or unsetAll. Collections.sort is stable, so
			// layers with equal z keep the order in which they were added.
			if (myOrderFlag) {
				myOrderFlag = false;

				// Sorted copy of the z map's entries, reused by every frame until the flag is set
				// again.
				myOrder = new ArrayList<Map.Entry<String, Float>>(myContentZ
						.entrySet());
				Collections.sort(myOrder,
						new Comparator<Map.Entry<String, Float>>() {
							@Override
							public int compare(Map.Entry<String, Float> obj1,
									Map.Entry<String, Float> obj2) {
								return ((obj1.getValue())
										.compareTo(obj2.getValue()));
							}
						});
			}

			// 最初のレイヤーの描画
			if (mySideBySideFlag) {
				// The rotation about the screen centre is applied once to the modelview, before
				// both halves are drawn.
				if (isDisplayRota) {
					gl.glTranslatef(viewWidth / 2, viewHeight / 2, 0.0f);
					gl.glRotatef(displayDeg, 0.0f, 0.0f, 1.0f);
					gl.glTranslatef(-viewWidth / 2, -viewHeight / 2, 0.0f);
				}

				// Only the viewport is halved. The projection still spans the full viewWidth, so
				// each half shows the whole scene squeezed to half its width.
				gl.glViewport(0, 0, viewWidth / 2, viewHeight);
				// Spacing is xdpi/20 times mySideBySidePer, in design units. Example: xdpi 320,
				// per 1 and uiPer 2 give 8, so a z = 1 layer moves +8 in the left half and -8 in
				// the right.
				setMainContent(nowTime, myDisplayMetrics.xdpi / 20
						* mySideBySidePer / uiPer);

				gl.glViewport(viewWidth / 2, 0, viewWidth / 2, viewHeight);
				setMainContent(nowTime, -(myDisplayMetrics.xdpi / 20
						* mySideBySidePer)
						/ uiPer);
			} else {
				gl.glViewport(0, 0, viewWidth, viewHeight);
				if (isDisplayRota) {
					gl.glTranslatef(viewWidth / 2, viewHeight / 2, 0.0f);
					gl.glRotatef(displayDeg, 0.0f, 0.0f, 1.0f);
					gl.glTranslatef(-viewWidth / 2, -viewHeight / 2, 0.0f);
				}
				setMainContent(nowTime, 0.0f);
			}

			// 描画Bufferの切り替えと再生
			if (isVisible) {
				// A frame drawn after the wallpaper became invisible is not presented.
				egl.eglSwapBuffers(mEglDisplay, mEglSurface);
			}
		}

		/**
		 * Draws top-level layers in myOrder's z order, looking each up by key. Animation and
		 * image-change steps advance only for layers that are visible.
		 */
		private void setMainContent(long nowTime, float xPlusValue) {
			for (int i = 0; i < myOrder.size(); i++) {
				MyContent info = myContents.get(myOrder.get(i).getKey());
				if (info.visible && isVisible) {
					// アニメーション改変
					info.animExcute(nowTime);
					// 画像切替イベント
					info.imageExcute(nowTime);

					// Channels go from 0..255 to 0..1, and RGB is then multiplied by alpha to
					// match the GL_ONE blend. Example: alpha 128 and filter 255 give about 0.502
					// for both.
					float myA = myGL256 * info.nowAlpha;
					float myR = myGL256 * info.colorFilterR;
					float myG = myGL256 * info.colorFilterG;
					float myB = myGL256 * info.colorFilterB;

					// Push and pop keep each layer's transforms, and those of its children, away
					// from the next layer.
					gl.glPushMatrix();
					// GL10レイヤー設定
					gl.glColor4f(myR * myA, myG * myA, myB * myA, myA);

					// テクスチャの設定
					if (info.nowImage != null) {
						// The current image entry selects the texture id and default quad. A
						// layer's custom vertex buffer, when present, replaces that quad.
						gl.glBindTexture(GL10.GL_TEXTURE_2D, myContentImages
								.getOpenGLID(info.imageIdList
										.get(info.nowImage)));
						if (info.getCustomBuffer() != null) {
							gl.glVertexPointer(3, GL10.GL_FLOAT, 0,
									info.getCustomBuffer());
						} else {

							gl.glVertexPointer(3, GL10.GL_FLOAT, 0,
									myContentImages.getTextureBuffer(info.imageIdList
											.get(info.nowImage)));
						}
						gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
					}

					// The projection is in surface pixels, so only autoFit layers are scaled from
					// design units. The scale also multiplies every translation applied after it.
					if (info.getAutoFit())
						gl.glScalef(uiPer, uiPer, 0.0f);

					// レイヤーそのものの座標
					if (info.getEaseFlag()) {
						info.myOffsetWidth = offsetWidth;
						if (info.easePoint == MyContent.EASEPT_CENTER) {
							info.goalX = (baseX * info.easePer)
									- (((offsetWidth * info.easePer) - offsetWidth) / 2);
						} else if (info.easePoint == MyContent.EASEPT_RIGHT) {
							info.goalX = (baseX * info.easePer)
									- ((offsetWidth * info.easePer) - offsetWidth);
						} else {
							info.goalX = (baseX * info.easePer);
						}

						// A change in offsetWidth, as after a resize, jumps straight to the goal.
						// Otherwise the position covers 1/easeSpeed of the gap each frame: goal
						// 150, last 100 and speed 4 give 112.5.
						if (info.myOffsetWidth != info.myPreOffsetWidth) {
							info.easeX = info.goalX;
							info.lastX = info.goalX;
						} else {
							info.easeX = info.easeX
									+ ((info.goalX - info.lastX) / info.easeSpeed);
							info.lastX = info.easeX;
						}

						gl.glTranslatef(
								(info.nowX - info.easeX)
										+ myOrder.get(i).getValue()
										* xPlusValue,
								info.nowY - (baseY * info.getMoveTypeY()), 0);
						// Stored so the next frame can tell whether offsetWidth has changed.
						info.myPreOffsetWidth = offsetWidth;
					} else {
						// moveTypeX is the fraction of the scroll the layer follows: 1 moves with
						// baseX fully, 0 stays fixed on screen. Z times xPlusValue adds the
						// side-by-side shift.
						gl.glTranslatef(
								(info.nowX - baseX * info.getMoveTypeX())
										+ (myOrder.get(i).getValue() * xPlusValue),
								info.nowY - (baseY * info.getMoveTypeY()), 0);
					}
					// Scale and rotation pivot on the layer's base point: move to the pivot,
					// scale, rotate, move back.
					gl.glTranslatef(info.getBasePointX(), info.getBasePointY(),
							0f);
					gl.glScalef(info.nowScaleX, info.nowScaleY, 0f);
					gl.glRotatef(info.nowDegrees, 0f, 0f, 1f);
					gl.glTranslatef(-info.getBasePointX(),
							-info.getBasePointY(), 0f);
					if (info.nowImage != null) {
						// Four vertices as a triangle strip draw the quad matching the texture
						// coordinates in textureBuffer.
						gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
					}

					// Contentあれば編集
					if (info.contents != null) {
						// Children inherit this layer's matrix and are drawn with its alpha and
						// colour multiplied in.
						setSubContent(nowTime, info.contents, myA, myR, myG, myB);
					}
					gl.glPopMatrix();
				}
			}
		}

		/**
		 * Children draw in map insertion order, with no z sort, scroll offset, easing or autoFit
		 * of their own. Alpha multiplies down the tree: a parent at 0.5 and a child at 255 draw at
		 * 0.5. Recursion follows the nesting depth.
		 */
		private void setSubContent(long nowTime,
				LinkedHashMap<String, MyContent> contents, float a, float r,
				float g, float b) {
			for (Map.Entry<String, MyContent> entry : contents.entrySet()) {
				MyContent info = entry.getValue();
				if (info.visible && isVisible) {
					// アニメーション改変
					info.animExcute(nowTime);
					// 画像切替イベント
					info.imageExcute(nowTime);

					float myA = myGL256 * info.nowAlpha * a;
					float myR = myGL256 * info.colorFilterR * r;
					float myG = myGL256 * info.colorFilterG * g;
					float myB = myGL256 * info.colorFilterB * b;

					gl.glPushMatrix();
					// GL10レイヤー設定
					gl.glColor4f(myR * myA, myG * myA, myB * myA, myA);

					// テクスチャの設定
					if (info.nowImage != null) {
						gl.glBindTexture(GL10.GL_TEXTURE_2D, myContentImages
								.getOpenGLID(info.imageIdList
										.get(info.nowImage)));
						if (info.getCustomBuffer() != null)
							gl.glVertexPointer(3, GL10.GL_FLOAT, 0,
									info.getCustomBuffer());
						else
							gl.glVertexPointer(3, GL10.GL_FLOAT, 0,
									myContentImages.getTextureBuffer(info.imageIdList
											.get(info.nowImage)));
						gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
					}

					// //////// Matrixの設定 //////////
					gl.glTranslatef(info.nowX, info.nowY, 0f);
					gl.glTranslatef(info.getBasePointX(), info.getBasePointY(),
							0f);
					gl.glScalef(info.nowScaleX, info.nowScaleY, 0f);
					gl.glRotatef(info.nowDegrees, 0f, 0f, 1f);
					gl.glTranslatef(-info.getBasePointX(),
							-info.getBasePointY(), 0f);

					if (info.nowImage != null) {
						gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
					}
					if (info.contents != null) {
						setSubContent(nowTime, info.contents, myA, myR, myG, myB);
					}
					gl.glPopMatrix();
				}
			}
		}

		// ////////////////////////////////////////////////////////////////////////////////////////////
		//
		// OpenGL Section
		//
		// ////////////////////////////////////////////////////////////////////////////////////////////
		// OpenGL初期化
		private boolean initOpenGL(boolean gl2Flag) {
			// gl2Flag false asks for 5-6-5 RGB and true for 8-8-8; both ask for no alpha, depth or
			// stencil. Every failed step returns false, and surfaceCreatedCommand only logs that
			// result.
			int[] configSpec;

			// OpenGL ES用のSurfaceHolder設定
			getSurfaceHolder().setType(SurfaceHolder.SURFACE_TYPE_GPU);

			egl = (EGL10) EGLContext.getEGL();
			mEglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

			if (mEglDisplay == EGL10.EGL_NO_DISPLAY)
				return false;

			int versions[] = new int[2];
			// On success, versions receives the EGL major and minor numbers.
			if (egl.eglInitialize(mEglDisplay, versions) == false) {
				// EGLの設定が出来ない時
				return false;
			}

			mEglConfig = null;
			int[] num_config = new int[1];

			if (gl2Flag == false) {
				// Requested sizes sit at odd indexes 1, 3, 5, 7, 9 and 11, which the matching loop
				// below reads back.
				configSpec = new int[] { EGL10.EGL_RED_SIZE, 5,
						EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
						EGL10.EGL_ALPHA_SIZE, 0, EGL10.EGL_DEPTH_SIZE, 0,
						EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_NONE };
			} else {
				configSpec = new int[] { EGL10.EGL_RED_SIZE, 8,
						EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
						EGL10.EGL_ALPHA_SIZE, 0, EGL10.EGL_DEPTH_SIZE, 0,
						EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_NONE };
			}

			// The first call passes no array and only counts the matching configs.
			egl.eglChooseConfig(mEglDisplay, configSpec, null, 0, num_config);

			if (num_config[0] <= 0) {
				// EGL Configの設定が出来ない時
				return false;
			}

			int numConfigs = num_config[0];
			EGLConfig[] configs = new EGLConfig[numConfigs];

			// The second call fills an array sized by that count.
			egl.eglChooseConfig(mEglDisplay, configSpec, configs, numConfigs,
					num_config);

			// Choose an EGL configuration that matches the format of our surface
			int closestDistance = 1000;
			for (int i = 0; i < configs.length; i++) {
				EGLConfig config = configs[i];
				int d = findConfigAttrib(egl, mEglDisplay, config,
						EGL10.EGL_DEPTH_SIZE, 0);
				int s = findConfigAttrib(egl, mEglDisplay, config,
						EGL10.EGL_STENCIL_SIZE, 0);
				if ((d >= configSpec[9]) && (s >= configSpec[11])) {
					int r = findConfigAttrib(egl, mEglDisplay, config,
							EGL10.EGL_RED_SIZE, 0);
					int g = findConfigAttrib(egl, mEglDisplay, config,
							EGL10.EGL_GREEN_SIZE, 0);
					int b = findConfigAttrib(egl, mEglDisplay, config,
							EGL10.EGL_BLUE_SIZE, 0);
					int a = findConfigAttrib(egl, mEglDisplay, config,
							EGL10.EGL_ALPHA_SIZE, 0);
					int distance = Math.abs(r - configSpec[1])
							+ Math.abs(g - configSpec[3])
							+ Math.abs(b - configSpec[5])
							+ Math.abs(a - configSpec[7]);
					if (distance < closestDistance) {
						closestDistance = distance;
						mEglConfig = config;
					}
				}
			}

			// 該当するConfigがない時
			if (mEglConfig == null) {
				return false;
			}

			// Create an OpenGL ES context.
			mEglContext = egl.eglCreateContext(mEglDisplay, mEglConfig,
					EGL10.EGL_NO_CONTEXT, null);
			if ((mEglContext == EGL10.EGL_NO_CONTEXT) || (mEglContext == null)) {
				// EGL Contextの作成に失敗
				return false;
			}

			// Create an EGL surface we can render into.
			mEglSurface = egl.eglCreateWindowSurface(mEglDisplay, mEglConfig,
					getSurfaceHolder(), null);
			if ((mEglSurface == null)
					|| (mEglSurface == EGL10.EGL_NO_SURFACE)) {
				// EGL Surfaceの作成に失敗
				return false;
			}

			// Connect the context to the surface.
			if (egl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface,
					mEglContext) == false) {
				// EGLに対し、現在のSurfaceとContextが選択に失敗
				return false;
			}

			// GL設定
			gl = (GL11) mEglContext.getGL();
			gl.glEnable(GL10.GL_DITHER);
			gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
			// With depth testing off, overlap depends only on draw order, which is why myOrder is
			// sorted by z.
			gl.glDisable(GL10.GL_DEPTH_TEST);
			gl.glShadeModel(GL10.GL_FLAT);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glEnable(GL10.GL_BLEND);
			// This blend expects colours already multiplied by alpha, as setMainContent and
			// setSubContent set them.
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glEnable(GL10.GL_TEXTURE_2D);
			return true;
		}

		/**
		 * Returns defaultValue when the attribute query fails.
		 */
		private int findConfigAttrib(EGL10 egl, EGLDisplay display,
				EGLConfig config, int attribute, int defaultValue) {
			int[] mValue = new int[1];

			if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
				return mValue[0];
			}
			return defaultValue;
		}

		/**
		 * Top 0 and bottom viewHeight put the origin at the top-left, so y grows downward and one
		 * unit equals one pixel.
		 */
		private boolean settingOpenGL() {
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();
			GLU.gluOrtho2D(gl, 0, viewWidth, viewHeight, 0f);
			return true;
		}

		/**
		 * The context is released from the thread before the surface and context are destroyed and
		 * the display is terminated. It runs on the worker thread under lockKey.
		 */
		private void endOpenGL() {
			egl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE,
					EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			egl.eglDestroySurface(mEglDisplay, mEglSurface);
			egl.eglDestroyContext(mEglDisplay, mEglContext);
			egl.eglTerminate(mEglDisplay);
		}

		// Textureモード用のバッファを作成
		private void createTextureBuffer() {
			// Corners in triangle-strip order (0,0), (1,0), (0,1), (1,1); eight floats take 8 * 4
			// bytes.
			final float texcoords[] = { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f,
					1.0f, 1f };
			ByteBuffer vb = ByteBuffer.allocateDirect(8 * 4);
			// Direct buffer in native byte order, as GL reads vertex data straight from native
			// memory.
			vb.order(ByteOrder.nativeOrder());
			textureBuffer = vb.asFloatBuffer();
			textureBuffer.put(texcoords);
			// Rewound after the put, so GL reads from the first coordinate.
			textureBuffer.position(0);
		}

		// ////////////////////////////////////////////////////////////////////////////////////////////
		//
		// 画面サイズ変換関連
		//
		// ////////////////////////////////////////////////////////////////////////////////////////////
		public void sizeExecute() {
			// Does nothing while any size is zero or negative, keeping the previous scale.
			if (myWidth > 0 && myHeight > 0 && viewWidth > 0 && viewHeight > 0) {
				// A surface relatively wider than the design fits the width and crops the height.
				// Example: design 480x800 on a 720x1000 view gives 1.5 against 1.25, so uiPer is
				// 1.5, about 133.3 units overflow, and with topType 0.5 baseY is about 66.7.
				if (((float) viewWidth / (float) myWidth) > ((float) viewHeight / (float) myHeight)) {
					uiPer = (float) viewWidth / myWidth;
					offsetWidth = 0;
					baseX = 0;
					baseY = (myHeight - ((float) viewHeight / uiPer))
							* myTopType;
				} else {
					// Otherwise it fits the height, and the spare width becomes the scroll range.
					// Example: design 960x800 on 480x800 gives uiPer 1 and offsetWidth 480.
					uiPer = (float) viewHeight / myHeight;
					offsetWidth = myWidth - ((float) viewWidth / uiPer);
					baseX = 0;
					baseY = 0;
				}
			}
		}

		/**
		 * The one-argument forms pass 0, so the point moves fully against the crop. In general the
		 * result is the coordinate minus base*(1 - moveType): with baseX 100, moveType 0 gives x -
		 * 100 and 1 gives x.
		 */
		public int getMoveTypeX(int x) {
			return getMoveTypeX(x, Y_TOP);
		}

		public int getMoveTypeX(int x, float moveType) {
			return x - (int) (baseX - (baseX * moveType));
		}

		public int getMoveTypeY(int y) {
			return getMoveTypeY(y, Y_TOP);
		}

		public int getMoveTypeY(int y, float moveType) {
			return y - (int) (baseY - (baseY * moveType));
		}

		/**
		 * Hit test in design coordinates with no padding. It requires setViewSize to have created
		 * touchBitmap and the key to name an existing top-level layer.
		 */
		public boolean isTouch(String key, int touchX, int touchY) {
			return isTouch(key, touchX, touchY, 1f);
		}

		public boolean isTouch(String key, int touchX, int touchY,
				float touchPer) {
			// Removes the layer's scroll shift from the touch point, the same way drawing applied
			// it, so the point matches where the layer's shape is painted.
			int bitmapX = 0;
			if (get(key).getEaseFlag()) {
				bitmapX = touchX - (int) (baseX - get(key).easeX);
			} else {
				bitmapX = touchX
						- (int) (baseX - (baseX * get(key).getMoveTypeX()));
			}
			int bitmapY = touchY - (int) (baseY - (baseY * get(key).getMoveTypeY()));

			// Cleared to black on every call, so only the current layer's red shape is tested.
			touchCanvas.drawColor(0xFF000000);

			if (isDisplayRota) {
				canvasMrx.reset();
				canvasMrx
						.preRotate(displayDeg, touchBitmap.getWidth() / 2f,
								touchBitmap.getHeight() / 2f);
				touchCanvas.setMatrix(canvasMrx);
			}
			touchMatrix.reset();
			// Mirrors the GL transform order: rotate and scale about the base point, translate to
			// the position, then halve for the half-size bitmap. Non-autoFit layers are in pixels,
			// so they are also divided by uiPer.
			touchMatrix.preRotate(get(key).nowDegrees, get(key)
					.getBasePointX(), get(key).getBasePointY());
			touchMatrix.preScale(get(key).nowScaleX, get(key).nowScaleY, get(
					key).getBasePointX(), get(key).getBasePointY());
			touchMatrix.postTranslate(get(key).nowX, get(key).nowY);

			if (get(key).getAutoFit()) {
				touchMatrix.postScale(0.5f, 0.5f);
			} else {
				touchMatrix.postScale(0.5f / uiPer, 0.5f / uiPer);
			}

			// Grows the rectangle evenly on each side. Example: touchPer 1.2 and width 100 give
			// (120 - 100)/2 = 10.
			int perW = (int) (((get(key).getWidth() * touchPer) - get(
					key).getWidth()) / 2f);
			int perH = (int) (((get(key).getHeight() * touchPer) - get(
					key).getHeight()) / 2f);

			Path tmpPath = new Path();
			tmpPath.addRect(-perW, -perH, (float) get(key).getWidth() + perW,
					(float) get(key).getHeight() + perH, Path.Direction.CW);

			touchPath.reset();
			touchPath.addPath(tmpPath, touchMatrix);
			touchCanvas.drawPath(touchPath, touchPaint);

			// Halved by integer division to match the half-size bitmap. Points outside it are
			// misses.
			if ((bitmapX / 2) >= 0 && (touchBitmap.getWidth() > (bitmapX / 2))) {
			} else {
				return false;
			}

			if ((bitmapY / 2) >= 0 && (touchBitmap.getHeight() > (bitmapY / 2))) {
			} else {
				return false;
			}
			// The shape is painted pure red on black, so a red channel of 128 or more means the
			// pixel lies inside it.
			if (Color.red(touchBitmap.getPixel(bitmapX / 2, bitmapY / 2)) < 128) {
				return false;
			} else {
				return true;
			}
		}

		public void setBgColor(int color) {
			setBgColor(color, false);
		}

		/**
		 * With lastDrawFlag true, the draw loop finishes with one background-only frame after the
		 * wallpaper is hidden.
		 */
		public void setBgColor(int color, boolean lastDrawFlag) {
			bgColorR = Color.red(color);
			bgColorG = Color.green(color);
			bgColorB = Color.blue(color);
			bgColorA = Color.alpha(color);
			myLastDrawFlag = lastDrawFlag;
		}

		public float getUiPer() {
			return uiPer;
		}

		// /////////////////////
		// デバッグ用イベント
		// /////////////////////
		public void debug(String name, String val) {
			// Logging happens only while debugFlag is true.
			if (debugFlag)
				Log.d(name, val);
		}

		// X-OFFSET to PreviewX
		public void setPreviewX(float pX) {
			previewX = pX;
		}

		/**
		 * Defaults topType to 0.5, cropping vertical overflow evenly from top and bottom.
		 */
		public void setViewSize(int width, int height) {
			setViewSize(width, height, Y_CENTER);
		}

		public void setViewSize(int width, int height, float topType) {
			myWidth = width;
			myHeight = height;
			myTopType = topType;
			// Recomputes the scale immediately, so changing the design size takes effect without
			// waiting for a surface change.
			sizeExecute();

			if (touchBitmap != null) {
				// The previous hit-test bitmap is recycled before a new one is made for the new
				// size.
				touchBitmap.recycle();
				touchBitmap = null;
			}

			// Half the design size in each direction, which is why isTouch halves every
			// coordinate.
			touchBitmap = Bitmap.createBitmap(myWidth / 2, myHeight / 2,
					Bitmap.Config.RGB_565);
			touchCanvas = new Canvas(touchBitmap);
			// Red on the black clear is what isTouch checks for.
			touchPaint.setColor(0xFFFF0000);
		}

		/**
		 * Returns the new layer, or null when the key already exists; use get for existing layers.
		 * A new layer starts at z 0, which places it after existing z 0 layers.
		 */
		public MyContent set(String key) {
			MyContent tmp = null;
			// すでに同じレイヤーがないかを確認
			if (!myContents.containsKey(key)) {
				// The layer receives whatever myContentImages holds now, which is null before the
				// surface is first created.
				tmp = new MyContent(myContext.getResources(), myContentImages);
				myContents.put(key, tmp);
				// 再ソート指示
				myOrderFlag = true;
				myContentZ.put(key, 0f);
			}

			return tmp;
		}

		/**
		 * Null when the key is absent.
		 */
		public MyContent get(String key) {
			if (myContents.containsKey(key)) {
				return myContents.get(key);
			} else {
				return null;
			}
		}

		/**
		 * Unknown keys are ignored. Values are clamped to -1..1, so 2.5 is stored as 1. Z orders
		 * drawing and scales the side-by-side shift.
		 */
		public void setZ(String key, float order) {
			if (myContentZ.containsKey(key)) {
				// 再ソート指示
				myOrderFlag = true;
				if (order > 1f) {
					myContentZ.put(key, 1f);
				} else if (order < -1f) {
					myContentZ.put(key, -1f);
				} else {
					myContentZ.put(key, order);
				}
			}
		}

		/**
		 * Absent keys report 0.
		 */
		public float getZ(String key) {
			if (myContentZ.containsKey(key)) {
				return myContentZ.get(key);
			}
			return 0;
		}

		/**
		 * Frees the layer's images before removing it from both maps. Only top-level keys are
		 * found here.
		 */
		public void unset(String key) {
			if (myContents.containsKey(key)) {
				get(key).removeAllImage();
				myContents.remove(key);
				// Zデータ削除
				myContentZ.remove(key);
				// 再ソート指示
				myOrderFlag = true;
			}
		}

		/**
		 * Frees every layer's images, then empties both maps and marks the order for rebuilding.
		 */
		public void unsetAll() {
			for (Map.Entry<String, MyContent> entry : myContents.entrySet()) {
				MyContent info = entry.getValue();
				info.removeAllImage();
			}
			myContents.clear();
			myContentZ.clear();
			myOrderFlag = true;
		}

		/**
		 * Also erases counter and firstTime, so the next engine counts again from 1.
		 */
		public void allDeletePrefData() {
			prefsEditor.clear();
			prefsEditor.commit();
		}

		/**
		 * Each save writes to storage synchronously through commit.
		 */
		public void saveStringData(String key, String val) {
			prefsEditor.putString(key, val);
			// 保存
			prefsEditor.commit();
		}

		public void saveIntData(String key, int val) {
			prefsEditor.putInt(key, val);
			// 保存
			prefsEditor.commit();
		}

		public void saveLongData(String key, long val) {
			prefsEditor.putLong(key, val);
			// 保存
			prefsEditor.commit();
		}

		public void saveFloatData(String key, float val) {
			prefsEditor.putFloat(key, val);
			// 保存
			prefsEditor.commit();
		}

		public void saveBooleanData(String key, boolean val) {
			prefsEditor.putBoolean(key, val);
			// 保存
			prefsEditor.commit();
		}

		/**
		 * Missing keys read as empty string, 0, 0f or false.
		 */
		public String readStringData(String key) {
			return prefs.getString(key, "");
		}

		public int readIntData(String key) {
			return prefs.getInt(key, 0);
		}

		public int readIntData(String key, int mDefault) {
			return prefs.getInt(key, mDefault);
		}

		public long readLongData(String key) {
			return prefs.getLong(key, 0);
		}

		public float readFloatData(String key) {
			return prefs.getFloat(key, 0);
		}

		public boolean readBooleanData(String key) {
			return prefs.getBoolean(key, false);
		}

		// ////////////////Excute Function///////////////////
		public String prefName() {
			return "";
		}

		// onSurfaceCreated後の描画スレッドで呼ばれる
		public void startAction() {
		}

		/**
		 * Called on the worker thread after every surface change, and on becoming visible more
		 * than 500 ms after the last change.
		 */
		public void reStartAction(int wWidth, int wHeight) {
		}

		// Frame Drawing Action
		// called by myEngine class, and You can write this method.
		public void roopAction(long nowTime, long oneTime, float xOffset,
				float yOffset) {
		}

		/**
		 * Called on the worker thread at the start of each frame, before roopAction, with design
		 * coordinates and a TOUCH_ constant.
		 */
		public void touchAction(int action, int x, int y) {
		}

		/**
		 * Called for every changed preference key except counter and firstTime.
		 */
		public void prefChangeAction(String key) {
		}

		/**
		 * The default empty array registers no sensors. Override it to return type and rate pairs.
		 */
		public int[] useSensor() {
			return new int[0];
		}

		/**
		 * Null until an event of that type has arrived.
		 */
		public SensorEvent getSensor(int sensorType) {
			return mySensorEv.get(sensorType);
		}

		public int getBatteryStatus() {
			return myCommon.batteryStatus;
		}

		public int getBatteryValue() {
			return myCommon.batteryValue;
		}

		/**
		 * A platform Configuration value, matching the ORIENTATION_ constants here.
		 */
		public int getOrientation() {
			return myOrientation;
		}

		public void setTaskBarMessage(int icon, String appName, String title,
				String message) {
			setTaskBarMessage(icon, appName, title, message, "");
		}

		public void setTaskBarMessage(int icon, String appName, String title,
				String message, String url) {
			Intent intent;
			// An empty url builds an Intent for this service class; any other url becomes an
			// ACTION_VIEW for it.
			if (!url.equals("")) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse(url));
			} else {
				intent = new Intent(myContext, MyWallpaperService.class);
			}
			NotificationManager nfM = (NotificationManager) myContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification nf = new Notification(icon, title,
					System.currentTimeMillis());
			PendingIntent pIntent = PendingIntent.getActivity(myContext, 0,
					intent, 0);
			nf.setLatestEventInfo(myContext, appName, message, pIntent);
			// Always posted with id 0, so each call replaces the previous notification.
			nfM.notify(0, nf);
		}

		// Sensor Action
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		// Sensor Action
		@Override
		public void onSensorChanged(SensorEvent event) {
			// Keeps the event object as delivered, replacing the previous one of the same type.
			mySensorEv.put(event.sensor.getType(), event);
		}

		public void startBrowser(String url) {
			Intent intent;
			intent = new Intent(Intent.ACTION_VIEW);
			// A service context has no task of its own, so the activity must start in a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		}

		public void startSideBySide() {
			mySideBySideFlag = true;
		}

		public void endSideBySide() {
			mySideBySideFlag = false;
		}

		public void setSideBySidePer(float per) {
			mySideBySidePer = per;
		}

		/**
		 * Turns rotation on for both drawing and touch tests. Nothing in this class turns it off
		 * again.
		 */
		public void setDisplayDeg(float deg) {
			isDisplayRota = true;
			displayDeg = deg;
		}
		// //////////////////////////////////////////////////////////////////////////////////////////
		//
		// BroadcastReceiver
		//
		// //////////////////////////////////////////////////////////////////////////////////////////
		private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Missing extras give status 0, level 0 and scale 100.
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

				myCommon.batteryStatus = status;
				// Truncated percentage: level 45 of scale 50 gives 90.
				myCommon.batteryValue = (int) (((float) level / (float) scale) * 100f);
			}
		};
	}
}
