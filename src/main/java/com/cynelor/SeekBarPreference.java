/*
 * Dialog preference showing a slider. Its default and maximum come from the android:defaultValue
 * and android:max integer resources; the value is persisted as an int when the slider is released.
 */
package com.cynelor;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener
{
	private static final String androidns="http://schemas.android.com/apk/res/android";

	protected Context mContext;
	protected int mValue;
	private int mMax;

	public SeekBarPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		mValue = mContext.getResources().getInteger(attrs.getAttributeResourceValue(androidns, "defaultValue", 100));
		mMax = mContext.getResources().getInteger(attrs.getAttributeResourceValue(androidns, "max", 100));
	}

	@Override
	protected View onCreateDialogView()
	{
		if (shouldPersist())
			mValue = getPersistedInt(mValue);
		SeekBar seekBar = new SeekBar(mContext);
		seekBar.setMax(mMax);
		seekBar.setProgress(mValue);
		seekBar.setOnSeekBarChangeListener(this);
		return seekBar;
	}

	public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {}

	public void onStartTrackingTouch(SeekBar seek) {}

	public void onStopTrackingTouch(SeekBar seek)
	{
		mValue = seek.getProgress();
		if (shouldPersist())
			persistInt(mValue);
	}
}
