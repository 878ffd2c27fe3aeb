/*
 * Lets the user pick up to mMax language models as checkboxes, storing the chosen names in a
 * ValueParser whose string form is mValue. onCreateDialogView reloads the persisted string and
 * builds one checkbox per available model, dropping selections that are not installed. Every
 * checkbox change updates the parser and persists at once. Confirming the dialog runs
 * handleDownload, which either offers to download selected but missing models or asks the
 * predictor adapter to load the models. Confirming with nothing selected shows a toast and reopens
 * the dialog once it has closed, with nothing loaded.
 */
package com.cynelor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cynelor.domain.LanguageModel;
import com.cynelor.download.DownloadTools;
import com.cynelor.predictor.FluencyAPIAdapter;
import com.cynelor.preferences.ValueParser;
import com.cynelor.util.LogUtil;
import com.cynelor.util.MockedLanguageModelsUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class LanguagePreference extends DialogPreference 
{
	private Context mContext;
	private String mValue;
	/**
	 * Language name to model, used by handleDownload to find the model for a missing name.
	 */
	private Map<String, LanguageModel> mAvaiableLangs;
	private String mDefault;
	private int mMax;
	private ValueParser mValueParser;
	/** Message that informs the max options reached */
	private String mMaxReachedMsg;
	/** Message that informs the user to select at least one option */
	private String mSelectOne;
	
	private static final String androidns="http://schemas.android.com/apk/res/android";
	
	/**
	 * C'tor
	 */
	public LanguagePreference(final Context context, final AttributeSet attrs) 
	{ 
		super(context, attrs); 

		mContext = context;
		mDefault = mContext.getResources().getString(attrs.getAttributeResourceValue(androidns, "defaultValue", 100));
		mValue = mContext.getResources().getString(attrs.getAttributeResourceValue(androidns, "defaultValue", 100));
		mMax = mContext.getResources().getInteger(attrs.getAttributeResourceValue(androidns, "max", 100));
		mMaxReachedMsg = String.format(mContext.getResources().getString(R.string.pref_language_selection_max_reached), mMax);
		mSelectOne = mContext.getResources().getString(R.string.pref_language_selection_select_one);
		// Initial parser from the default; onCreateDialogView replaces it with one built from the
		// persisted value.
		mValueParser = new ValueParser(mDefault, mMax, mDefault);
		mAvaiableLangs = MockedLanguageModelsUtil.getAvaiableLanguages();
	
		LogUtil.d("Creating LanguagePreference with mDefault: " + mDefault + " mMax: " + mMax + " mAvaiableLangs: " + mAvaiableLangs);
	}
	
	/* (non-Javadoc)
	 * @see android.preference.DialogPreference#onSetInitialValue(boolean, java.lang.Object)
	 */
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
	
	/* (non-Javadoc)
	 * @see android.preference.DialogPreference#onCreateDialogView()
	 */
	@Override 
	protected View onCreateDialogView() 
	{
		LogUtil.d("onCreateDialogView");
		
		// Reloads mValue from storage, or the default when not persisting, so the parser below
		// starts from the last saved selection.
		onSetInitialValue(true, "");
		mValueParser = new ValueParser(mValue, mMax, mDefault);
		LogUtil.d("mValueParser @ onCreateDialogView: -" + mValueParser + "-");	
		ScrollView ret = new ScrollView(mContext);
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(6,6,6,6);
	

		if(mAvaiableLangs != null)
		{
			LanguageButtonListener btListener = new LanguageButtonListener();
			// Checkbox order comes from the ordered list; mAvaiableLangs is only checked for null.
			for(LanguageModel dict : MockedLanguageModelsUtil.getOrderedAvaiableLanguages())
			{
				CheckBox bt = new CheckBox(mContext);
				bt.setText(dict.getName());
			
				if(mValueParser.contains(dict.getName()))
				{
					/* Only installed languages stay checked */
					if(DownloadTools.isInstalled(dict.getName()))
					{
						bt.setChecked(true);
					}
					/* Better to remove it from the list */
					else
					{
						// A selected name that is not installed is dropped from the parser but not
						// persisted here; storage changes only on the next checkbox event.
						mValueParser.removeValue(dict.getName());
					}
				}
				/*Set the listeners to the buttons*/
				bt.setOnCheckedChangeListener(btListener);
				// The listener is attached before this line but after the initial setChecked, so
				// restoring state neither re-adds names nor hits the max check.
				layout.addView(bt);
			}
			
			if(shouldPersist())
			{
				mValue = getPersistedString(mDefault);
			}
	
			ret.addView(layout);
			
			return ret;
		}
		else
		{
			Toast.makeText(mContext, "Couldn't get the avaiable languages", Toast.LENGTH_LONG).show();
		}
	
		return layout;
	}
	
	/* (non-Javadoc)
	 * @see android.preference.DialogPreference#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		super.onClick(dialog, which);
		
		/* We must have at least one selected option */
		if(which == DialogInterface.BUTTON_POSITIVE)
		{
			// Confirming with an empty selection shows a toast; onDialogClosed reopens the dialog.
			if(mValueParser.size() < 1)
			{
				Toast.makeText(mContext, mSelectOne, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see android.preference.DialogPreference#onDialogClosed(boolean)
	 */
	@Override
	protected void onDialogClosed(boolean positiveResult) 
	{
		super.onDialogClosed(positiveResult);
		
		// The boolean from handleDownload is not used here. With nothing selected the dialog is
		// shown again instead, now that it has closed.
		if(positiveResult)
		{
			if(mValueParser.size() < 1)
				show();
			else
				handleDownload();
		}	
	}
	
	private final class LanguageButtonListener implements CompoundButton.OnCheckedChangeListener
	{
	    @Override
	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	    {
	    	if(isChecked)
	    	{
	    		// Example: with mMax 2 and two names selected, checking a third reverts that box
	    		// and shows the max message instead of adding it.
	    		if( isChecked && (mMax == mValueParser.size()))
	    		{
	    			buttonView.setChecked(false);
	    			Toast.makeText(mContext, mMaxReachedMsg, Toast.LENGTH_LONG).show();
	    		}
	    		else
	    		{
	    			mValueParser.addValue((String)buttonView.getText());
	    			mValue = mValueParser.toString();
	    			
	    			// Persisting on each change means a cancelled dialog still keeps the edits.
	    			if(shouldPersist())
	    			{
	    				LogUtil.d("Persisting mValue: " + mValue);
	    				persistString(mValue);
	    			}
	    		}
	    	}
	    	else
	    	{
	    		mValueParser.removeValue((String)buttonView.getText());
	    		mValue = mValueParser.toString();
	    		
	    		if(shouldPersist())
	    		{
	    			LogUtil.d("Persisting mValue: " + mValue);
	    			persistString(mValue);
	    		}
	    	}
	    }
	}
	
	/** Handles the download of the language packs */
	private boolean handleDownload()
	{
		/* The return is true if we should load the dictionaries */
		boolean result;
		
		LanguageModel dict;
		String dictName;
		/* At most mMax can be downloaded */
		ArrayList<LanguageModel> downloadQueue = new ArrayList<LanguageModel>(mMax);
		
		Iterator<String> iter = mValueParser.iterator();
		
		while(iter.hasNext())
		{
			dictName = iter.next();
			
			/* If it isn't installed */
			if(!DownloadTools.isInstalled(dictName))
			{
				// The model supplies the URL that is logged before queueing.
				dict = mAvaiableLangs.get(dictName);
				
				LogUtil.d("Adding to the download queue: " + dictName + " from: " + dict.getUrl());
				downloadQueue.add(dict);
			}
		}
		
		// Example: selected A installed and B not gives the queue [B], so the download prompt is
		// shown and false returned; with nothing missing the models are loaded and true returned.
		if(!downloadQueue.isEmpty())
		{
			showDownloadWindow(downloadQueue);
			result = false;
		}
		else
		{
			FluencyAPIAdapter.getInstance().loadLanguageModels();
			
			result = true;
		}
		
		return result;
	}
	
	public void show() 
	{
		// Calls DialogPreference's no-argument onClick, which opens this preference's dialog.
		onClick();
	}
	
	private void showDownloadWindow(final ArrayList<LanguageModel> downloadQueue)
	{
		new AlertDialog.Builder(mContext)
		.setIcon(R.drawable.icon)
		.setTitle(R.string.download_title)
		.setMessage(R.string.download_msg)
		.setNegativeButton(R.string.download_cancel, new DialogInterface.OnClickListener() 
		{
			// Cancel discards the queue without downloading.
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		})
		.setPositiveButton(R.string.download_ok, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				// Hands the whole queue to the download helper with this preference's context.
				DownloadTools.downloadLanguageModels(mContext, downloadQueue);
			}
		})
		.show();
	
	}
}
