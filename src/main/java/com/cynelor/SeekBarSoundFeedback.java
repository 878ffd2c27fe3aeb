/*
 * Slider preference that saves the chosen value when the user lets go, then plays a sound effect
 * at that value, scaled to 0..1, as its volume to preview it.
 */
package com.cynelor;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.cynelor.util.LogUtil;

public class SeekBarSoundFeedback extends SeekBarPreference {
	private AudioManager ringer;	
	
	public SeekBarSoundFeedback(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	@Override
	public void onStopTrackingTouch(SeekBar seek) {
		mValue = seek.getProgress();
        if (shouldPersist())
            persistInt(mValue);
        // The audio service is looked up once, on the first release.
        if(ringer == null)
        	ringer = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        LogUtil.d("Sounds at volume "+mValue);
		// The slider value is scaled to the 0..1 effect volume.
		ringer.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE, (float) mValue / seek.getMax());
	}
	

}
