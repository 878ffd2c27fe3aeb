/*
 * Settings screen that loads its preferences from an XML resource and, on creation, runs a fixed
 * series of checks, each of which can open a dialog: external storage, whether the keyboard is an
 * enabled input method, whether any language model is selected, the first-run setup and an intent
 * that opens the SMS parser dialog. The dialog buttons and first-run setup write booleans through
 * setBooleanProperty, which keeps the stored value and the on-screen checkbox in step. While the
 * activity is resumed, every preference change is forwarded to TouchTypePreferences by key.
 */
package com.cynelor;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.cynelor.context.Context;
import com.cynelor.domain.LanguageModel;
import com.cynelor.download.DownloadTools;
import com.cynelor.preferences.TouchTypePreferences;
import com.cynelor.util.LogUtil;

import java.util.List;

public class TouchTypeKeyboardSettings extends PreferenceActivity implements
    SharedPreferences.OnSharedPreferenceChangeListener {

  public static Handler mHandler = new Handler();

  private Resources res;
  
  @Override
  protected void onCreate(Bundle icicle) {
      super.onCreate(icicle);
      // Registers this activity as the current context first, so code that reads the Context
      // singleton during the checks below gets this screen.
      Context.getInstance().setCurrentContext(this);
      addPreferencesFromResource(R.xml.prefs);

      //Validate support for SDCard
      if(!DownloadTools.hasExternalStorage()){
    	  // The dialogs are shown in the order the checks run, so with no storage, the keyboard
    	  // disabled and no models, three dialogs are open at once, with the last one on top.
    	  noExternalStorage();
    	  hideDownloadPref();
      }
      
      // Is TouchType on?
      if (!this.isTouchTypeOn()){
    	  changeSettings();
      }

      // If no language module installed
      List<LanguageModel> lms = TouchTypePreferences.getInstance().getSelectedLanguageModels();
      LogUtil.d("lms size: "+lms.size()+" data: "+lms);
      if (lms.isEmpty()){
    	  noLanguageModule();
      }
      
      // Check if it is interaction for the First Time and Initialize
      res = getResources();
      SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
      // When the key has never been stored, the default comes from a boolean resource, so whether
      // the first start counts as a first run depends on that resource.
      boolean firstRun = sp.getBoolean(res.getString(R.string.first_run_key), 
    		  res.getBoolean(R.bool.first_run)); 
      if (firstRun){ //if is the first run
    	  firstRun();
      }
      
      // The action is compared by string equality, so only an intent with exactly this action
      // opens the SMS parser dialog; the cast requires that preference in the XML to be an
      // SMSparserDialog.
      if ("com.cynelor.SMSparserDialog".equals(this.getIntent().getAction())){
          SMSparserDialog smsParserDialog = (SMSparserDialog)this.getPreferenceScreen().
          findPreference("pref_sms_parser_key");
          smsParserDialog.show();
      }
 }
  
  /**
   * Set up a listener whenever a key changes
   */
  @Override
  protected void onResume() {
      super.onResume();
      // Registering here and unregistering in onPause means changes are forwarded only while the
      // screen is in the foreground.
      getPreferenceScreen().getSharedPreferences()
              .registerOnSharedPreferenceChangeListener(this);
  }
  
  /**
   * Unregister the previously registered listener.
   */
  @Override
  protected void onPause() {
      super.onPause();
      getPreferenceScreen().getSharedPreferences()
              .unregisterOnSharedPreferenceChangeListener(this);
  }

  /**
   * Validates whether TouchType is enabled in the input method list
   * @return true if it is enabled
   */
  private boolean isTouchTypeOn(){
	  InputMethodManager im = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
	  List<InputMethodInfo> methods = im.getEnabledInputMethodList();
	  for (InputMethodInfo inputMethodInfo : methods) {
		  LogUtil.d("Input Method activated: "+inputMethodInfo.toString());
		  // Matches by substring of each enabled method's toString, so any enabled input method
		  // whose description contains the package prefix counts as on.
		  if (inputMethodInfo.toString().contains("com.cynelor")){
			  return true;
		  }
	  }
	  return false;
  }
  
  /**
   * Disable Download Button
   */
  private void hideDownloadPref(){
	  LogUtil.d("Hidding Language selection button.");
	  Preference pref = findPreference(getString(R.string.pref_language_selection_key));
	  // The preference is still shown, but it is disabled and its summary is replaced by the
	  // no-storage message.
	  pref.setEnabled(false);
	  pref.setSummary(getString(R.string.pref_language_selection_no_storage));
  }
  
  /**
   * Configuration Takes place during the first time application run. <br>
   * <ul>
   * <li>Creates dir structure</li>
   * </ul>
   */
  private void firstRun(){
	//Create dir structure
	  DownloadTools.createFolders();
	  
	//Send errors and Updates to true
	  this.setBooleanProperty(getResources().getString(R.string.send_errors_key), true);
	  // Both reporting flags start as true on the first run.
	  this.setBooleanProperty(getResources().getString(R.string.send_updates_key), true);
		  
	// Mark the first run as done
      SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
      SharedPreferences.Editor editor = sp.edit();
      // Writing false means later starts skip this method; both booleans above are committed
      // separately before this write.
      editor.putBoolean(res.getString(R.string.first_run_key), false);
      editor.commit();
  }
  
  /**
   * Set the value of boolean property and the preference field
   * @param key preference key to set value
   * @param value value to be set
   */
  private void setBooleanProperty(String key, boolean value){
	  LogUtil.d("Setting "+key+" to "+value);
	  SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
      SharedPreferences.Editor editor = sp.edit();
      editor.putBoolean(key, value);
      // The checkbox is only updated when the commit succeeds, so the screen never shows a value
      // that was not stored.
      if (editor.commit()){
    	  Preference pref = findPreference(key);
    	  // findPreference returns null when the key is not on this screen, and then only the
    	  // stored value changes; a non-null preference must be a CheckBoxPreference or the cast
    	  // fails.
    	  if (pref != null){
    		  ((CheckBoxPreference)pref).setChecked(value);
    	  }
      }
  }
  
  /**
   * Alert to show the user that there are no installed Language Modules
   */
  private void noLanguageModule(){
	  new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon)
		.setTitle(R.string.no_language_module_title)
		.setMessage(R.string.no_language_module_msg)
		.setPositiveButton(R.string.no_language_module_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				LogUtil.i("Opening LanguagePreference");
				// Looks the preference up when the button is pressed, not when the dialog is
				// built, and opens that preference's own dialog so the user can pick a model.
				LanguagePreference dp = (LanguagePreference)TouchTypeKeyboardSettings.this
                .getPreferenceScreen().findPreference("language_selection_num");
				dp.show();
			}
		}).show();
  }
  
  /**
   * Alert to ask Errors Reporting
   */
  private void sendErrors(){
	  new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon)
		.setTitle(R.string.send_errors_title)
		.setMessage(R.string.send_errors_msg)
		.setNegativeButton(R.string.send_errors_cancel,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Either button stores its choice through setBooleanProperty, so the matching
				// checkbox reflects the answer.
				setBooleanProperty(getResources().getString(R.string.send_errors_key), false);
			}
		})
		.setPositiveButton(R.string.send_errors_ok,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				setBooleanProperty(getResources().getString(R.string.send_errors_key), true);
			}
		}).show();
}
  
  /**
   * Alert to ask Updates sending
   */
  private void sendUpdates(){
	  new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon)
		.setTitle(R.string.send_updates_title)
		.setMessage(R.string.send_updates_msg)
		.setNegativeButton(R.string.send_updates_cancel,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				setBooleanProperty(getResources().getString(R.string.send_updates_key), false);
			}
		})
		.setPositiveButton(R.string.send_updates_ok,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				setBooleanProperty(getResources().getString(R.string.send_updates_key), true);
			}
		}).show();
}
  
  /**
   * Opens a window to the Language Settings for the user to activate TouchType
   */
  private void changeSettings(){
	  new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon)
		.setTitle(R.string.change_settings_title)
		.setMessage(R.string.change_settings_msg)
		.setPositiveButton(R.string.change_settings_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_MAIN);
				// Opens the system language settings activity by its explicit component, where the
				// user can enable the keyboard.
				ComponentName com = new ComponentName("com.android.settings", "com.android.settings.LanguageSettings");				
				intent.setComponent(com);
				startActivity(intent);
			}
		}).show();
}
  
  /**
   * Alert to show the user that there is no external storage
   */
  private void noExternalStorage(){
	  new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon)
		.setTitle(R.string.no_storage_title)
		.setMessage(R.string.no_storage_msg)
		.setNeutralButton("Dismiss", new DialogInterface.OnClickListener() {
			// The listener does nothing, so pressing the button only closes the dialog.
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
  }

  @Override
  public void onSharedPreferenceChanged(
          SharedPreferences sharedPreferences, String key) {
	  // Passes on only the key; TouchTypePreferences reads the new value itself.
	  TouchTypePreferences.getInstance().notifyChangesInPreference(key);
  }
}
