/*
 * Shows an about dialog whose text is the app's version name formatted into a string resource. The
 * constructor takes a fallback version from the dialogMessage attribute. onCreateDialogView
 * replaces it with the installed package's version name when that lookup succeeds.
 */
package com.cynelor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AboutDialog extends DialogPreference {

	private Context context;

	private static final String androidns="http://schemas.android.com/apk/res/android";
	
	private String versionNumber;
	
	public AboutDialog(final Context context, final AttributeSet attrs) 
	{ 
		super(context,attrs); 
		this.context = context;
		// Fallback version text, read from the string resource that android:dialogMessage points
		// to.
		versionNumber = context.getResources().getString(attrs.getAttributeResourceValue(androidns,"dialogMessage",1));
	}

	@Override 
	protected View onCreateDialogView() 
	{
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(6,6,6,6);


		TextView splashText = new TextView(context); 

		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo( "com.cynelor", 0);
			versionNumber = packageInfo.versionName;
			
		}
		catch (PackageManager.NameNotFoundException namenotvalid)
		{
			
			// On failure versionNumber keeps its earlier value, so the text is still formatted
			// from the fallback.
			namenotvalid.printStackTrace();
		}
		
		// A null version leaves the text view empty, but it is still added to the layout.
		if (versionNumber != null)
		{	
				String aboutMsg =  String.format(context.getString(R.string.pref_about_text),  
				versionNumber);
			splashText.setText(aboutMsg); 
		 }
		layout.addView(splashText);
		return layout;
	}
}
