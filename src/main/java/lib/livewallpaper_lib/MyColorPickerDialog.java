/*
 * Turns a stored int color into a settings row with a color swatch, and edits it through a dialog.
 * onCreateView reads the persisted value, builds the picker dialog and the circle view, and
 * registers for preference changes. Pressing OK in the dialog commits the picker's color under
 * this preference's key. That commit fires onSharedPreferenceChanged, which pushes the new value
 * back into the picker and the circle. onClick uses myDialog, so it depends on onCreateView having
 * run first.
 */
package lib.livewallpaper_lib;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 色選択ダイアログを開くPreference．
 * 選択中の色を項目の右側に円で表示する
 */

public class MyColorPickerDialog extends Preference implements OnSharedPreferenceChangeListener{
	private ColorPickerDialog myDialog;
	private SharedPreferences pref;
	private String myKey;
	private ColorCircleView myCircleView;
	
	private int color=-1;
	
	public MyColorPickerDialog(Context context,AttributeSet attrs){
		super(context,attrs);
	}

	@Override
	protected void onClick(){
		myDialog.show();
	}

	/**
	 * Holds the row's own layout resource from the first onCreateView, since that method later
	 * replaces the layout resource and later calls must still inflate the original.
	 */
	int originalLayoutId=-1;
	
	@Override
	protected View onCreateView(ViewGroup parent){
		myKey=getKey();
		pref=getSharedPreferences();
		// Unregistering first keeps this object registered once, even when onCreateView runs more
		// than once.
		pref.unregisterOnSharedPreferenceChangeListener(this);
		pref.registerOnSharedPreferenceChangeListener(this);
		// -1 is 0xFFFFFFFF, which is opaque white, so an unset preference starts as Color.WHITE,
		// the same fallback used in onSharedPreferenceChanged.
		color=getPersistedInt(-1);
		myDialog=new ColorPickerDialog(getContext());
		myCircleView=new ColorCircleView(getContext());
		myDialog.picker.setColor(color);
		myCircleView.setColor(color);
		LinearLayout baseLayout=new LinearLayout(getContext());
		baseLayout.setOrientation(LinearLayout.HORIZONTAL);
		baseLayout.setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater layoutInflater=(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(originalLayoutId==-1){
			originalLayoutId=getLayoutResource();
		}
		View orgLayout=layoutInflater.inflate(originalLayoutId,null);
		// Weight 1 lets the inflated row take the spare width, while weight 0 keeps the circle at
		// its measured 50 px.
		baseLayout.addView(orgLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
		baseLayout.addView(myCircleView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,0));
		baseLayout.setPadding(0,0,20,0);
		setLayoutResource(android.R.id.widget_frame);
		return baseLayout;

	}

	@Override
	protected void onBindView(View view){
		super.onBindView(view);
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,String key){
		// Other keys in the same preferences file also reach this listener, so only this
		// preference's key is handled.
		if(key.equals(myKey)){
			color=pref.getInt(myKey,Color.WHITE);
			myDialog.picker.setColor(color);
			myCircleView.setColor(color);
		}
	}
	
	public class ColorPickerDialog extends Dialog{
		public MyColorPickerView picker;
	
		public ColorPickerDialog(Context context){
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			Configuration config=context.getResources().getConfiguration();
			LinearLayout mainLayout=new LinearLayout(context);
			mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,1));
			picker=new MyColorPickerView(context);
			mainLayout.addView(picker);
			Button btnOK=new Button(context);
			btnOK.setText("OK");
			btnOK.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					// commit writes synchronously, so the change listener has already updated the
					// circle by the time the dialog is dismissed.
					Editor edit=pref.edit();
					edit.putInt(myKey,picker.getColor());
					edit.commit();
					myDialog.dismiss();
				}
				
			});
			mainLayout.addView(btnOK);
			// Orientation is read once, when the dialog is built. Portrait stacks the picker above
			// the OK button, and landscape puts them side by side; in both, the picker takes the
			// remaining space.
			if(config.orientation==Configuration.ORIENTATION_PORTRAIT){
				mainLayout.setOrientation(LinearLayout.VERTICAL);
				picker.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
				btnOK.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,0));
			}else{
				mainLayout.setOrientation(LinearLayout.HORIZONTAL);
				picker.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT,1));
				btnOK.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT,0));
			}
			setContentView(mainLayout);
		}
	}
		
	public class ColorCircleView extends View{
		private Paint colorBoxPaint,colorBoxBgPaint,colorBoxTopPaint;
		private boolean firstFlag=true;
		private int color=Color.WHITE;

		public ColorCircleView(Context context){
			super(context);
		}
	
		/**
		 * Runs on the first onDraw rather than in the constructor, so the paints and the
		 * checkerboard bitmap are built only when the view is first drawn.
		 */
		private void initObject(){
			colorBoxBgPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
			colorBoxTopPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
			colorBoxPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
			colorBoxBgPaint.setStyle(Paint.Style.FILL);
			colorBoxTopPaint.setStyle(Paint.Style.STROKE);
			colorBoxPaint.setStyle(Paint.Style.FILL);
			colorBoxTopPaint.setColor(Color.GRAY);
			colorBoxTopPaint.setStrokeWidth(3);
			
			//透明色が分かるよう市松模様の背景を作る
			Paint tmpPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
			tmpPaint.setStyle(Paint.Style.FILL);
			tmpPaint.setColor(Color.GRAY);
			// The 16x16 tile gets gray 8x8 squares at its top-left and bottom-right, on a white
			// fill; repeated, these form the checkerboard.
			Bitmap tmpBitmap=Bitmap.createBitmap(16,16,Config.RGB_565);
			Canvas tmpCanvas=new Canvas(tmpBitmap);
			tmpCanvas.drawColor(Color.WHITE);
			tmpCanvas.drawRect(new Rect(0,0,8,8),tmpPaint);
			tmpCanvas.drawRect(new Rect(8,8,16,16),tmpPaint);
			colorBoxBgPaint.setShader(new BitmapShader(tmpBitmap,Shader.TileMode.REPEAT,Shader.TileMode.REPEAT));
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
			// The size is fixed: a circle of radius 18 centered at (20,20), plus a 3 px stroke,
			// reaches y = 39.5, so it fits the 40 px height, and the extra width leaves a gap on
			// the right.
			setMeasuredDimension(50,40);
		}
		
		@Override
		protected void onDraw(Canvas canvas){
			if(firstFlag){
				firstFlag=false;
				initObject();
			}
			colorBoxPaint.setColor(color);
			// The same circle is painted three times, in order: checkerboard, then the chosen
			// color (any alpha lets the checkerboard show through), then a gray outline.
			canvas.drawCircle(20,20,18,colorBoxBgPaint);
			canvas.drawCircle(20,20,18,colorBoxPaint);
			canvas.drawCircle(20,20,18,colorBoxTopPaint);
		}

		public void setColor(int newColor){
			color=newColor;
			invalidate();
		}
	}
}
