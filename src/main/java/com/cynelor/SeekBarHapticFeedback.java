/*
 * Slider preference that saves the chosen value when the user lets go, then vibrates for that many
 * milliseconds so the user can feel the new strength.
 */
package com.cynelor;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.cynelor.util.LogUtil;

public class SeekBarHapticFeedback extends SeekBarPreference {

	private Vibrator vibrator;
	
	public SeekBarHapticFeedback(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	@Override
	public void onStopTrackingTouch(SeekBar seek) {
		mValue = seek.getProgress();
        if (shouldPersist())
            persistInt(mValue);
        // The vibrator service is fetched once, on the first release.
        if(vibrator == null)
        	vibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
        LogUtil.d("Vibrating for "+mValue);
        vibrator.vibrate(mValue);
	}
	

}
