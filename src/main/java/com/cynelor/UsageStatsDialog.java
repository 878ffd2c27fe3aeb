/*
 * Preference whose dialog shows typing statistics built from two counters in the default shared
 * preferences: characters entered and key strokes. It formats the characters saved and the
 * percentage saved into one text view.
 */
package com.cynelor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynelor.util.LogUtil;

public class UsageStatsDialog extends DialogPreference{

  private Context context;
  
  /**
   * @param context context
   * @param attrs attribute set
   */
  public UsageStatsDialog(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }
  
  /* (non-Javadoc)
   * @see android.preference.DialogPreference#onCreateDialogView()
   */
  @Override
  protected View onCreateDialogView() {
    // Mother Container
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    // Padding is in pixels, not density-independent units.
    layout.setPadding(6, 6, 6, 6);
    
    final TextView statsText = new TextView(context);
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    // A counter that was never stored reads as 0.
    int enteredChars = sp.getInt(context.getString(R.string.stats_entered_characters), 0);
    int keyStrokes = sp.getInt(context.getString(R.string.stats_key_strokes), 0);
    LogUtil.d("enteredChars: "+enteredChars+" keyStrokes "+keyStrokes);
    statsText.setText(String.format(
  	      context.getString(R.string.pref_stats_entered__label_fmt),
	      enteredChars - keyStrokes,
	      enteredChars == 0 ? 0 : (int)(100 - (((double) keyStrokes)/((double) enteredChars)) * 100)
  	    ));
    layout.addView(statsText);
    return layout;
  }
}
