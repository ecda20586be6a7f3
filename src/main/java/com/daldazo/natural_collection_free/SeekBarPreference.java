/*
 * A dialog preference that edits a stored int with a SeekBar running from 0 to max. The
 * constructor reads its settings from the XML attributes. onCreateDialogView builds a fresh
 * message, value label and bar each time the dialog opens, and onDialogClosed saves the bar's
 * position. onCreateDialogView must run before onProgressChanged or onDialogClosed, because it
 * creates the mValueText and mSeekBar they use.
 */
package com.daldazo.natural_collection_free;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Preference whose dialog shows its message, the value followed by its text, and a SeekBar from
 * 0 to max; OK stores the value as an int.
 */
public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	private String mDialogMessage;
	private String mSuffix;
	private int mDefault;
	private int mMax;
	private SeekBar mSeekBar;
	private TextView mValueText;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Absent attributes fall back to a max of 100 and a default of 0; the text and message
		// stay as getString returns them.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarPreference);
		mMax = a.getInt(R.styleable.SeekBarPreference_android_max, 100);
		mSuffix = a.getString(R.styleable.SeekBarPreference_android_text);
		mDefault = a.getInt(R.styleable.SeekBarPreference_android_defaultValue, 0);
		mDialogMessage = a.getString(R.styleable.SeekBarPreference_android_dialogMessage);
		// The values are copied into fields before the TypedArray goes back to the shared pool.
		a.recycle();
	}

	@Override
	protected View onCreateDialogView() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(getContext());
		message.setText(mDialogMessage);
		layout.addView(message);
		mValueText = new TextView(getContext());
		layout.addView(mValueText);
		mSeekBar = new SeekBar(getContext());
		// The max is set before the progress because setProgress clamps to the current max; a
		// stored 150 would be cut to the bar's default of 100 otherwise.
		mSeekBar.setMax(mMax);
		mSeekBar.setOnSeekBarChangeListener(this);
		layout.addView(mSeekBar);
		// The stored value, or mDefault when none is stored, goes to the bar; the explicit call
		// after it fills the label even when the value is 0 and setProgress therefore reports no
		// change.
		mSeekBar.setProgress(getPersistedInt(mDefault));
		onProgressChanged(mSeekBar, mSeekBar.getProgress(), false);
		return layout;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// OK alone is not enough: a change listener returning false also leaves the stored value
		// as it was.
		if (positiveResult && callChangeListener(mSeekBar.getProgress())) {
			persistInt(mSeekBar.getProgress());
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		mValueText.setText(progress + mSuffix);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
