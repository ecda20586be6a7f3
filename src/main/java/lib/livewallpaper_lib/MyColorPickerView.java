/*
 * Draws an HSV color picker and edits its public hsv and alpha from touches. On the first onDraw
 * it sizes an offscreen bitmap and computes the layout with initXY: in portrait the preview box
 * and two bars sit above a hue/saturation wheel, in landscape they sit beside it. It then builds
 * paints with initObject, which needs the wheel centre already set. The wheel, box and bars are
 * painted into that bitmap, which onTouchEvent samples with getPixel to read hue and saturation.
 * The grey markers go straight onto the view canvas, and pickerXYSet turns hsv and alpha back into
 * marker positions once the layout exists.
 */
package lib.livewallpaper_lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

public class MyColorPickerView extends View {
	/**
	 * Hue in degrees, saturation and value in 0..1; the wheel sets hue and saturation, the second
	 * bar sets value.
	 */
	public float[] hsv = new float[3];
	/**
	 * Alpha in 0..255, set by the first bar.
	 */
	public int alpha = 0xFF;
	/**
	 * Scratch space for the sampled pixel; only its first two entries are copied into hsv, so
	 * value is kept.
	 */
	private float[] touchHSV = new float[3];
	private Paint 
		colorBoxBgPaint,
		colorBoxTopPaint, colorBoxPaint, 
		circleBasePaint, circleFilterPaint,
		strokeBgPaint, strokePaint,
		pickerPaint,
		whiteBlackPaint;
	private Shader circleBaseShader;
	private Shader circleFilterShader;
	
	// width&height&base
	float width, height, baseX, baseY;
	// touch target & touched color
	private int eventId = 0, touchColor;
	float mainBold = 0.0f, strokeBold = 0.0f;
	float strokeSize = 0.0f;
	float circleX = 0.0f, circleY = 0.0f, circleR = 0.0f, top = 0.0f, left = 0.0f;
	/**
	 * Start points of the alpha and value bars; each bar runs strokeSize along x in portrait or
	 * along y in landscape, strokeBold thick and centred on the other coordinate.
	 */
	float alphaX = 0.0f, alphaY = 0.0f, wbX = 0.0f, wbY = 0.0f;
	RectF colorBoxRect;
	float colorBoxRadius, colorBoxWidth, colorBoxHeight;
	/**
	 * Marker positions; the bar marker coordinates sit on the bar's outer edge across its
	 * thickness, not its centre line.
	 */
	float colorPickerX, colorPickerY; 
	float alphaPickerX, alphaPickerY;
	float wbPickerX, wbPickerY;
	/**
	 * True until the first draw has laid out the view and built the paints.
	 */
	private boolean firstFlag = true;
	/**
	 * Offscreen image of everything except the markers, kept so touches can read the exact color
	 * drawn.
	 */
	private Bitmap bitmap;
	private Canvas canvas;
	
	/**
	 * Starts as opaque white, i.e. hsv (0, 0, 1) and alpha 255.
	 */
	public MyColorPickerView(Context context) {
		super(context);
		int color = Color.argb(255, 255,255,255);
		alpha = Color.alpha(color);
		Color.colorToHSV(color, hsv);
	}
	// 取出color
	public int getColor() {
        // Built from alpha and hsv on each call, so it reflects the latest touch.
        return Color.HSVToColor(alpha, hsv);
    }
	// 設定color
	public void setColor(int color) {
        alpha = Color.alpha(color);
        Color.colorToHSV(color, hsv);
        // Before the first draw the layout fields are still 0, so marker placement waits until
        // onDraw calls pickerXYSet after initXY.
        if (!firstFlag) {
	        pickerXYSet();
	    }
        invalidate();
    }
	@Override
	protected void onDraw(Canvas canvasMain) {
		// The bitmap matches the canvas size and is drawn at 0,0, so its pixel coordinates equal
		// touch coordinates.
		if (firstFlag) {
			bitmap = Bitmap.createBitmap(canvasMain.getWidth(), canvasMain.getHeight(), Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			canvas.drawColor(Color.argb(0, 0,0,0));
			// initXY must precede initObject because the wheel shaders are created at circleX,
			// circleY and circleR.
			initXY();
			// init paint & shader
			initObject();
		}
		// Both branches draw the same pieces, and only the bar direction differs: bars are
		// horizontal when the view is taller than wide.
		if (width < height) {
			//// draw view
			// color box bg
			canvas.drawRoundRect(colorBoxRect, colorBoxRadius, colorBoxRadius, colorBoxBgPaint);
			// The checkerboard drawn just before shows through the preview when alpha is below
			// 255.
			colorBoxPaint.setColor(Color.HSVToColor(alpha, hsv));
			canvas.drawRoundRect(colorBoxRect, colorBoxRadius, colorBoxRadius, colorBoxPaint);
			// color box border
			canvas.drawRoundRect(colorBoxRect, colorBoxRadius, colorBoxRadius, colorBoxTopPaint);
			
			// stroke1
			strokeBgPaint.setStrokeWidth(strokeBold);
			strokePaint.setStrokeWidth(strokeBold);
			// Bar shaders are rebuilt on each draw because their end colors follow the current
			// hsv.
			strokePaint.setShader(createAlphaShader(alphaX, alphaY, alphaX + strokeSize, alphaY));
			canvas.drawLine(alphaX, alphaY, alphaX + strokeSize, alphaY, strokeBgPaint);
			canvas.drawLine(alphaX, alphaY, alphaX + strokeSize, alphaY, strokePaint);
			// stroke2
			strokePaint.setShader(createWbShader(wbX, wbY, wbX + strokeSize, wbY));
			canvas.drawLine(wbX, wbY, wbX + strokeSize, wbY, strokePaint);
			
			// base color
			canvas.drawCircle(circleX, circleY, circleR, circleBasePaint);
			// The white-to-black radial layer is screened over the hue sweep. Screen with white
			// gives white and with black leaves the hue, so saturation runs from 0 at the centre
			// to 1 at the rim while value stays 1.
			canvas.drawCircle(circleX, circleY, circleR, circleFilterPaint);
	
			// circle add white & black
			whiteBlackPaint.setColor(Color.BLACK);
			// Corner discs of radius r/6.2 sit at the lower left (black) and lower right (white).
			// With r = 180 their centres are about 213 from the wheel centre and their nearest
			// edge about 184, so they stay outside the wheel's hit area.
			canvas.drawCircle(circleX - circleR + circleR / 6.2f, circleY + circleR - circleR / 6.2f, circleR / 6.2f, whiteBlackPaint);
			canvas.drawCircle(circleX - circleR + circleR / 6.2f, circleY + circleR - circleR / 6.2f, circleR / 6.2f, colorBoxTopPaint);
			whiteBlackPaint.setColor(Color.WHITE);
			canvas.drawCircle(circleX + circleR - circleR / 6.2f, circleY + circleR - circleR / 6.2f, circleR / 6.2f, whiteBlackPaint);
			canvas.drawCircle(circleX + circleR - circleR / 6.2f, circleY + circleR - circleR / 6.2f, circleR / 6.2f, colorBoxTopPaint);
		} else {
			//// draw view
			// color box bg
			canvas.drawRoundRect(colorBoxRect, colorBoxRadius, colorBoxRadius, colorBoxBgPaint);
			colorBoxPaint.setColor(Color.HSVToColor(alpha, hsv));
			canvas.drawRoundRect(colorBoxRect, colorBoxRadius, colorBoxRadius, colorBoxPaint);
			// color box border
			canvas.drawRoundRect(colorBoxRect, colorBoxRadius, colorBoxRadius, colorBoxTopPaint);
			
			// stroke1
			strokeBgPaint.setStrokeWidth(strokeBold);
			strokePaint.setStrokeWidth(strokeBold);
			strokePaint.setShader(createAlphaShader(alphaX, alphaY, alphaX, alphaY + strokeSize));
			canvas.drawLine(alphaX, alphaY, alphaX, alphaY + strokeSize, strokeBgPaint);
			canvas.drawLine(alphaX, alphaY, alphaX, alphaY + strokeSize, strokePaint);
			// stroke2
			strokePaint.setShader(createWbShader(wbX, wbY, wbX, wbY + strokeSize));
			canvas.drawLine(wbX, wbY, wbX, wbY + strokeSize, strokePaint);
			
			// base color
			canvas.drawCircle(circleX, circleY, circleR, circleBasePaint);
			canvas.drawCircle(circleX, circleY, circleR, circleFilterPaint);
	
			// circle add white & black
			whiteBlackPaint.setColor(Color.BLACK);
			canvas.drawCircle(circleX - circleR + circleR / 6.2f, circleY + circleR - circleR / 6.2f, circleR / 6.2f, whiteBlackPaint);
			canvas.drawCircle(circleX - circleR + circleR / 6.2f, circleY + circleR - circleR / 6.2f, circleR / 6.2f, colorBoxTopPaint);
			whiteBlackPaint.setColor(Color.WHITE);
			canvas.drawCircle(circleX + circleR - circleR / 6.2f, circleY + circleR - circleR / 6.2f, circleR / 6.2f, whiteBlackPaint);
			canvas.drawCircle(circleX + circleR - circleR / 6.2f, circleY + circleR - circleR / 6.2f, circleR / 6.2f, colorBoxTopPaint);
		}
		
		// draw bitmap to canvas
		canvasMain.drawBitmap(bitmap, 0, 0, null);
		// picker origin X,Y get from color
		if (firstFlag) {
			// Runs right after the first layout, so markers start at any color given by setColor
			// before drawing began.
			firstFlag = false;
			pickerXYSet();
		}
		
		// picker base color
		canvasMain.drawLine(colorPickerX - circleR / 2.2f, colorPickerY, colorPickerX + circleR / 2.2f, colorPickerY, pickerPaint);
		canvasMain.drawLine(colorPickerX, colorPickerY - circleR / 2.2f, colorPickerX, colorPickerY + circleR / 2.2f, pickerPaint);
		// alpha & wb pickers
		if (width < height) {
			// drawLines takes four floats per segment: one line across the bar's thickness from
			// its edge, then a triangle 10 tall and 5 to each side just outside that edge.
			float aPicker[] = {
					alphaPickerX,		alphaPickerY,					alphaPickerX,				alphaPickerY + strokeBold,
					alphaPickerX,		alphaPickerY,					alphaPickerX - 5,			alphaPickerY - 10, 
					alphaPickerX - 5,	alphaPickerY - 10,				alphaPickerX + 5,			alphaPickerY - 10, 
					alphaPickerX + 5,	alphaPickerY - 10,				alphaPickerX,				alphaPickerY};
			canvasMain.drawLines(aPicker, pickerPaint);
			float wbPicker[] = {
					wbPickerX,			wbPickerY,						wbPickerX,					wbPickerY + strokeBold,
					wbPickerX,			wbPickerY,						wbPickerX - 5,				wbPickerY - 10, 
					wbPickerX - 5,		wbPickerY - 10,					wbPickerX + 5,				wbPickerY - 10, 
					wbPickerX + 5,		wbPickerY - 10,					wbPickerX,					wbPickerY};
			canvasMain.drawLines(wbPicker, pickerPaint);
		} else {
			// The same marker turned sideways: a line across the vertical bar with the triangle to
			// its right.
			float aPicker[] = {
					alphaPickerX,		alphaPickerY,					alphaPickerX + strokeBold,	alphaPickerY,
					alphaPickerX + strokeBold,		alphaPickerY,	alphaPickerX + strokeBold + 10,	alphaPickerY - 5, 
					alphaPickerX + strokeBold + 10,	alphaPickerY - 5,alphaPickerX + strokeBold + 10,	alphaPickerY + 5, 
					alphaPickerX + strokeBold + 10,	alphaPickerY + 5,alphaPickerX + strokeBold,	alphaPickerY};
			canvasMain.drawLines(aPicker, pickerPaint);
			float wbPicker[] = {
					wbPickerX,			wbPickerY,					wbPickerX + strokeBold, wbPickerY,
					wbPickerX + strokeBold,		wbPickerY,			wbPickerX + strokeBold + 10, wbPickerY - 5, 
					wbPickerX + strokeBold + 10,	wbPickerY - 5,	wbPickerX + strokeBold + 10, wbPickerY + 5, 
					wbPickerX + strokeBold + 10,	wbPickerY + 5,	wbPickerX + strokeBold, wbPickerY};
			canvasMain.drawLines(wbPicker, pickerPaint);
		}
	}
	// picker positions from current color
	private void pickerXYSet() {
		// Inverse of the wheel: saturation is the fraction of the radius and hue is the angle,
		// with y subtracted because screen y grows downward. For example, hue 300 at saturation 1
		// lands 60 degrees clockwise from +x, where the sweep has its magenta stop.
		colorPickerX = circleX + circleR * hsv[1] * (float)Math.cos(Math.toRadians(hsv[0]));
		colorPickerY = circleY - circleR * hsv[1] * (float)Math.sin(Math.toRadians(hsv[0]));
		if (width < height) {
			// Alpha 255 maps to the far end of the bar; alpha 128 with strokeSize 240 lands about
			// 120.5 past alphaX.
			alphaPickerX = alphaX + strokeSize * ((float)alpha / 255);
			alphaPickerY = alphaY - strokeBold / 2;
			wbPickerX = wbX + strokeSize * hsv[2];
			wbPickerY = wbY - strokeBold / 2;
		} else {
			alphaPickerX = alphaX - strokeBold / 2;
			alphaPickerY = alphaY + strokeSize * ((float)alpha / 255);
			wbPickerX = wbX - strokeBold / 2;
			wbPickerY = wbY + strokeSize * hsv[2];
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		super.onTouchEvent(motionEvent);
		float curX = motionEvent.getX();
		float curY = motionEvent.getY();
		// eventId records what ACTION_DOWN hit (1 wheel, 2 alpha bar, 3 value bar, 0 nothing), so
		// a drag keeps editing that control after the finger leaves it.
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN: // press
			if (circleExe(circleX, circleY, curX, curY) < circleR) {
				eventId = 1;
				colorPickerX = curX;
				colorPickerY = curY;
				// Hue and saturation come from the pixel drawn under the finger, while hsv[2] is
				// left alone so the value bar setting survives.
				touchColor = bitmap.getPixel((int)colorPickerX, (int)colorPickerY);
				Color.colorToHSV(touchColor, touchHSV);
				hsv[0] = touchHSV[0];
				hsv[1] = touchHSV[1];
			} else if (circleExe(circleX - circleR + circleR / 6.2f, circleY + circleR - circleR / 6.2f, curX, curY) < circleR / 6.2f) {
				// A disc tap replaces all of hsv and alpha and moves every marker; eventId is not
				// set, so a following drag changes nothing.
				alpha = Color.alpha(Color.BLACK);
				Color.colorToHSV(Color.BLACK, hsv);
				pickerXYSet();
			} else if (circleExe(circleX + circleR - circleR / 6.2f, circleY + circleR - circleR / 6.2f, curX, curY) < circleR / 6.2f) {
				alpha = Color.alpha(Color.WHITE);
				Color.colorToHSV(Color.WHITE, hsv);
				pickerXYSet();
			}
			// wb bar define
			if (width < height) {
				// alpha
				if (alphaX < curX && curX < alphaX + strokeSize) {
					if (alphaY - strokeBold / 2 < curY && curY < alphaY + strokeBold / 2) {
						eventId = 2;
						alphaPickerX = curX;
						// Truncates, so the midpoint gives 127, and the strict bounds keep the
						// result inside 0..255.
						alpha = (int)((alphaPickerX - alphaX) / strokeSize * 255);
					}
					if (wbY - strokeBold / 2 < curY && curY < wbY + strokeBold / 2) {
						eventId = 3;
						wbPickerX = curX;
						hsv[2] = (wbPickerX - wbX) / strokeSize;
					}
				}
			} else {
				// alpha
				if (alphaY < curY && curY < alphaY + strokeSize) {
					if (alphaX - strokeBold / 2 < curX && curX < alphaX + strokeBold / 2) {
						eventId = 2;
						alphaPickerY = curY;
						alpha = (int)((alphaPickerY - alphaY) / strokeSize * 255);
					}
					if (wbX - strokeBold / 2 < curX && curX < wbX + strokeBold / 2) {
						eventId = 3;
						wbPickerY = curY;
						hsv[2] = (wbPickerY - wbY) / strokeSize;
					}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE: // press & move
			switch(eventId) {
			case 1: // base color
				if (circleExe(circleX, circleY, curX, curY) < circleR) {
					colorPickerX = curX;
					colorPickerY = curY;
				} else {
					// Outside the wheel the marker is pulled onto the ray toward the finger at
					// radius circleR - 1, keeping getPixel on a wheel pixel.
					colorPickerX = circleX + (circleR - 1) * (float)Math.cos(-Math.atan2(curY - circleY, curX - circleX));
					colorPickerY = circleY - (circleR - 1) * (float)Math.sin(-Math.atan2(curY - circleY, curX - circleX));
				}
				touchColor = bitmap.getPixel((int)colorPickerX, (int)colorPickerY);
				Color.colorToHSV(touchColor, touchHSV);
				hsv[0] = touchHSV[0];
				hsv[1] = touchHSV[1];
				break;
			case 2: // alpha
				if (width < height) {
					// Clamping to the bar ends keeps alpha within 0..255, and value within 0..1 in
					// case 3.
					if (alphaX > curX) {
						alphaPickerX = alphaX;
					} else if (curX > alphaX + strokeSize) {
						alphaPickerX = alphaX + strokeSize;
					} else {
						alphaPickerX = curX;
					}
					alpha = (int)((alphaPickerX - alphaX) / strokeSize * 255);
				} else {
					if (alphaY > curY) {
						alphaPickerY = alphaY;
					} else if (curY > alphaY + strokeSize) {
						alphaPickerY = alphaY + strokeSize;
					} else {
						alphaPickerY = curY;
					}
					alpha = (int)((alphaPickerY - alphaY) / strokeSize * 255);
				}
				break;
			case 3: // w=>b / b=>w
				if (width < height) {
					if (wbX > curX) {
						wbPickerX = wbX;
					} else if (curX > wbX + strokeSize) {
						wbPickerX = wbX + strokeSize;
					} else {
						wbPickerX = curX;
					}
					hsv[2] = (wbPickerX - wbX) / strokeSize;
				} else {
					if (wbY > curY) {
						wbPickerY = wbY;
					} else if (curY > wbY + strokeSize) {
						wbPickerY = wbY + strokeSize;
					} else {
						wbPickerY = curY;
					}
					hsv[2] = (wbPickerY - wbY) / strokeSize;
				}
				break;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP: // up
		case MotionEvent.ACTION_CANCEL:
			// Ends the drag, so the next gesture must hit a control again.
			eventId = 0;
			break;
		}
		invalidate();
		// Returning true keeps the view receiving the rest of the gesture after ACTION_DOWN.
		return true;
	}
	private float circleExe(float x, float y, float x1, float y1) {
		// Used as a hit test against the wheel and disc radii.
		return (float)Math.sqrt(Math.pow(x - x1, 2) + Math.pow(y - y1, 2)); // 兩點距離
	}
	private void initXY() {
		// The bitmap and the touches are in the view's own coordinates, which start at 0.
		baseX = 0;
		baseY = 0;
		// Read on the first draw, when the view has its final bounds.
		width = this.getRight() - this.getLeft();
		height = this.getBottom() - this.getTop();
		if (width < height) {
			// main & stroke size
			mainBold = width * 0.9f;
			// Portrait, 400x800 example: mainBold 360, strokeBold 40, circleR 180, top
			// (800-360-120)/2 = 160 and left 20. The box is 100 square at (20,160), the bars run
			// from x 140 to 380, and the wheel centre is (200, 460).
			strokeBold = mainBold / 9;
			// circle
			circleR = mainBold / 2;
			top = baseY + (height - circleR * 2 - strokeBold * 3) / 2;
			left = baseX + (width - mainBold) / 2;
			
			// color rect
			float baseBold = strokeBold * 2.5f;
			colorBoxRadius = baseBold / 4;
			colorBoxRect = new RectF((int)left, (int)top, (int)(left + baseBold), (int)(top + baseBold));
			
			// alpha & wb stroke
			alphaX = left + baseBold + strokeBold / 2;
			alphaY = top + strokeBold / 2;
			wbX = alphaX;
			wbY = top + strokeBold * 2;
			// Each bar ends exactly at left + mainBold, the wheel's right edge, because the
			// baseBold + strokeBold/2 added to alphaX is subtracted back here.
			strokeSize = mainBold - baseBold - strokeBold / 2;
			circleX = left + circleR;
			circleY = top + strokeBold * 3 + circleR;
		} else {
			// main
			mainBold = height * 0.95f;
			// The wheel is on the left, with the box and the two vertical bars to its right, and
			// the total width 2r + 3·strokeBold is centred.
			strokeBold = mainBold / 9;
			// circle
			circleR = mainBold / 2;
			top = baseY + (height - mainBold) / 2;
			left = baseX + (width - circleR * 2 - strokeBold * 3) / 2;
			
			// color rect
			float baseBold = strokeBold * 2.5f;
			colorBoxRadius = baseBold / 4;
			colorBoxRect = new RectF((int)(left + circleR * 2 + strokeBold / 2), (int)top, 
					(int)(left + circleR * 2 + strokeBold / 2 + baseBold), (int)(top + baseBold));
			
			// alpha & wb stroke
			alphaX = left + circleR * 2 + strokeBold * 2.5f;
			alphaY = top + baseBold + strokeBold / 2;
			wbX = left + circleR * 2 + strokeBold;
			wbY = alphaY;
			// By the same algebra the bars end at top + mainBold, the wheel's bottom.
			strokeSize = mainBold - baseBold - strokeBold / 2;
			circleX = left + circleR;
			circleY = top + circleR;
		}
	}
	private void initObject() {
		colorBoxBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		colorBoxTopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		colorBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circleBasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circleFilterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokeBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pickerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		whiteBlackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		colorBoxBgPaint.setStyle(Style.FILL);
		colorBoxTopPaint.setStyle(Style.STROKE);
		colorBoxPaint.setStyle(Style.FILL);
		circleBasePaint.setStyle(Style.FILL);
		circleFilterPaint.setStyle(Style.FILL);
		strokeBgPaint.setStyle(Style.STROKE);
		strokePaint.setStyle(Style.STROKE);
		pickerPaint.setStyle(Style.STROKE);
		whiteBlackPaint.setStyle(Style.FILL);
		
		// 底色表格bitmap
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Style.FILL);
		p.setColor(Color.GRAY);
		// A 20x20 white tile with grey top-left and bottom-right squares, repeated as a
		// checkerboard behind the preview and the alpha bar.
		Bitmap tmpBitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.RGB_565);
		Canvas tmpCanvas = new Canvas(tmpBitmap);
		tmpCanvas.drawColor(Color.WHITE);
		tmpCanvas.drawRect(new Rect(0, 0, 10, 10), p);
		tmpCanvas.drawRect(new Rect(10, 10, 20, 20), p);
		colorBoxBgPaint.setShader(new BitmapShader(tmpBitmap, TileMode.REPEAT, TileMode.REPEAT));
		strokeBgPaint.setShader(new BitmapShader(tmpBitmap, TileMode.REPEAT, TileMode.REPEAT));
		
		// base color
		int base_color[] = {0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF,0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};
		circleBaseShader = new SweepGradient(circleX, circleY, base_color, null);
		// filter color
		int color_filter[] = {Color.WHITE, Color.BLACK};
		circleFilterShader = new RadialGradient(circleX, circleY, circleR, color_filter[0], color_filter[1], Shader.TileMode.CLAMP);
		// Set shader
		circleBasePaint.setShader(circleBaseShader);
		circleFilterPaint.setShader(circleFilterShader);
		circleFilterPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
		// other
		colorBoxTopPaint.setStrokeWidth(2);
		colorBoxTopPaint.setColor(Color.GRAY);
		pickerPaint.setStrokeWidth(2);
		pickerPaint.setColor(Color.GRAY);
	}
	private Shader createAlphaShader(float x, float y, float toX, float toY) {
		// Runs from transparent to opaque at the current hue, saturation and value.
		return new LinearGradient(x, y, toX, toY,
		        new int[] { Color.HSVToColor(0, hsv), Color.HSVToColor(255, hsv) },
		        new float[] {0, 1}, TileMode.CLAMP);
	}
	private Shader createWbShader(float x, float y, float toX, float toY) {
		// Runs from value 0 to 1 at the current hue and saturation; this HSVToColor form gives
		// opaque colors.
		return new LinearGradient(x, y, toX, toY,
		        new int[] { Color.HSVToColor(new float[] {hsv[0], hsv[1], 0.0f}), Color.HSVToColor(new float[] {hsv[0], hsv[1], 1.0f}) },
		        new float[] {0, 1}, TileMode.CLAMP);
	}
}
