/*
 * Offers a single-choice keyboard layout setting as radio buttons whose labels come from the
 * entries array and whose int values come from entryValues. The chosen value lives in a
 * ValueParserInt that onCreateDialogView rebuilds from the stored layout preference. The button
 * listener rewrites the parser on each check and mirrors its string form into mValue, which
 * onDialogClosed persists.
 */
package com.cynelor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cynelor.preferences.ValueParserInt;
import com.cynelor.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;

public class KeyboardLayoutPreference extends DialogPreference
{

	private Context mContext;
	private String mValue;
	private String mDefault;
		private HashMap<String, Integer> mMap;
	private int mMax;
	private ValueParserInt mValueParser;
	
	private static final String androidns="http://schemas.android.com/apk/res/android";
	
	/**
	 * Buttons created by onCreateDialogView; the listener walks this list to clear every other
	 * selection.
	 */
	ArrayList<RadioButton>  mButtons = new ArrayList<RadioButton>();
	
	public KeyboardLayoutPreference(final Context context, final AttributeSet attrs) 
	{ 
		super(context, attrs); 
		mContext = context;
		mDefault = mContext.getResources().getString(attrs.getAttributeResourceValue(androidns, "defaultValue", 100));
		mMax = mContext.getResources().getInteger(attrs.getAttributeResourceValue(androidns, "max", 100));
		
		String[] entries = mContext.getResources().getStringArray(attrs.getAttributeResourceValue(androidns, "entries", 100));
		int[] entryValues = mContext.getResources().getIntArray(attrs.getAttributeResourceValue(androidns, "entryValues", 100));
		
		// The label-to-value map is built only when both arrays have equal length, e.g. three
		// labels and three ints give three pairs; otherwise mMap stays null and the dialog shows a
		// toast instead of buttons.
		if(entryValues.length == entries.length)
		{
		       mMap = new HashMap<String, Integer>(entries.length);
		       
		       for (int i = 0; i < entries.length; i++)
		             mMap.put(entries[i], entryValues[i]);
		
		}
		
		mValueParser = new ValueParserInt(mDefault, 2, mDefault);
		
		LogUtil.d("Creating Keyboard LayoutPreference with mDefault: " + mDefault + " mMax: " + mMax + " map: " + mMap);
	}
	
	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValueObj) 
	{
		super.onSetInitialValue(restorePersistedValue, defaultValueObj);
		LogUtil.d("onSetInitialValue");
					if(restorePersistedValue)
		{
			mValue = shouldPersist() ? getPersistedString(mDefault) : mDefault;
		}
		else
		{
			mValue = mDefault;
		}
	}
	
	@Override 
	protected View onCreateDialogView() 
	{
		LogUtil.d("onCreateDialogView");
	    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
	    // Reads the stored layout string, falling back to the layout default resource, so the
	    // buttons reflect the saved choice rather than the constructor's parser.
	    mValueParser = new ValueParserInt(sp.getString(mContext.getString(R.string.pref_keyboard_layout_key),
	            mContext.getString(R.string.pref_keyboard_layout_default)), 2, mDefault);
	    
		ScrollView ret = new ScrollView(mContext);
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(6,6,6,6);
	
		if(mMap != null)
		{
			KeyboardLayoutButtonListener btListener = new KeyboardLayoutButtonListener();
			// The buttons of an earlier dialog are dropped, so the listener walks this one's only.
			mButtons.clear();
			
			// Button order follows HashMap key iteration, not the order of the entries array.
			for(String text : mMap.keySet())
			{
				RadioButton radio = new RadioButton(mContext);
				radio.setText(text);
			
				// A button starts checked when the int mapped to its label is in the parser.
				if(mValueParser.contains(mMap.get(text))) 
				{
					radio.setChecked(true);
				}
				
				/* Set the listeners to the buttons */
				radio.setOnCheckedChangeListener(btListener);
				layout.addView(radio);
				mButtons.add(radio);
			}
			
			// mValue is reset to the persisted string here, then overwritten by the listener as
			// buttons change.
			if(shouldPersist())
			{
				mValue = getPersistedString(mDefault);
			}
	
			ret.addView(layout);
			return ret;
		}
		else
		{
			Toast.makeText(mContext, "Couldn't create the map", Toast.LENGTH_LONG).show();
		}
	

		// Without a map the bare layout is returned, with no scroll view around it.
		return layout;
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) 
	{
		super.onDialogClosed(positiveResult);
	
		// Persists mValue whether or not the dialog was confirmed.
		if(shouldPersist())
		{
			persistString(mValue);
			LogUtil.d("Persisting mValue: " + mValue);
		}
		
	}
	
	private final class KeyboardLayoutButtonListener implements CompoundButton.OnCheckedChangeListener
	{
	   
		@Override
	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	    {
			// Only check events rewrite the selection. Example: with A mapped to 0 checked and B
			// mapped to 1 clicked, the loop removes 0 and 1 and unchecks both, then 1 is added and
			// B is rechecked, leaving mValue as the parser's string for 1.
			if(isChecked)
			{
				
			   /* First of all removes all the selections */	
			   ListIterator<RadioButton> list = mButtons.listIterator();
			   RadioButton button;
			   
			   while(list.hasNext())
			   {
				   button = list.next();
				   mValueParser.removeValue(mMap.get(button.getText()));
				   mValue = mValueParser.toString();
				   button.setChecked(false);
			   }
			   
			   mValueParser.addValue(mMap.get(buttonView.getText()));
			   mValue = mValueParser.toString();
			   buttonView.setChecked(true);
			}
	    }
	}
}
