/*
 * Lets the user feed the bodies of sent SMS messages into the keyboard's predictor from a
 * preference dialog. Confirming with the positive button starts SMSparserTask. The task queries
 * the messages in onPreExecute, sends each body to the predictor in doInBackground, and on success
 * records the parser as used and clears its notification. When the checkbox is left unchecked, a
 * horizontal progress dialog sized to the message count tracks the work, and cancelling that
 * dialog cancels the task.
 */
package com.cynelor;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cynelor.keyboard.service.TouchTypeSoftKeyboard;
import com.cynelor.predictor.Predictor;

public class SMSparserDialog extends DialogPreference{
	/**
	 * Notification id that is cancelled once parsing succeeds.
	 */
	public static final int NOTIF_SMS_PARSER_ID = 182;
	private AsyncTask<Void, Integer, Boolean> mTask;
	private ProgressDialog mProgressDialog;
	protected CheckBox mBackgroundCB; 
	protected Context mContext;
	
	public SMSparserDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
	}
	
	/**
	 * Opens the preference dialog as if the preference had been tapped, so code outside a
	 * preference screen can show it.
	 */
	public void show(){
		onClick();
	}
	
	@Override
	protected View onCreateDialogView() {
		// Builds the dialog body each time the dialog is created, and mBackgroundCB is replaced
		// with it, so onClick reads the box of the current dialog.
		ScrollView ret = new ScrollView(mContext);
		mBackgroundCB = new CheckBox(mContext);
		mBackgroundCB.setText(R.string.pref_sms_parser_run_background);
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(6,6,6,6);
		layout.addView(mBackgroundCB);
		ret.addView(layout);
		
		return ret;   
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		if(which==DialogInterface.BUTTON_POSITIVE){
			// A checked box means run quietly, so progress is shown only when the box is
			// unchecked.
			boolean showProgress = !(mBackgroundCB.isChecked());
			mTask = new SMSparserTask(showProgress).execute();
		}
	}
	
	void showProgressDialog(String message, int maxValue){
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMax(maxValue);
		mProgressDialog.setMessage(message);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				cancellCollectTask();
			}
		} );
		mProgressDialog.show();
	}
	
	
	void cancellCollectTask(){
		// Only a running task is cancelled, and the field is cleared only in that case.
		if(mTask!=null && mTask.getStatus()==AsyncTask.Status.RUNNING){
			mTask.cancel(true);
			mTask = null;
		}
	}
	
	void updateProgressDialog(Integer value){
		if(mProgressDialog!=null && mProgressDialog.isShowing())
			mProgressDialog.setProgress(value);			
	}
	
	private void dismissProgressDialog(){
		if(mProgressDialog!=null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	
	private class SMSparserTask extends AsyncTask<Void, Integer, Boolean>{

		private Cursor mCursor;		
		private Predictor mPred;
		private boolean mShowProgress;
		
		
		public SMSparserTask(boolean showProgress){
			mShowProgress = showProgress;
		}
		
		@Override
		protected void onPreExecute (){
			super.onPreExecute();
			TouchTypeSoftKeyboard service = TouchTypeSoftKeyboard.getInstance();
			
			// Without a live keyboard service there is no predictor, so the user is told and the
			// task is cancelled.
			if (service == null) {
				Toast.makeText(mContext, R.string.pref_sms_parser_no_keyboard, 
						Toast.LENGTH_LONG).show();
				this.cancel(true);

			} else {
			
				mPred = service.getPredictor();
				// Reads only the body column of sent messages whose person column is null.
				Uri uriSMSURI = Uri.parse("content://sms/sent");
				mCursor = mContext.getContentResolver().query(uriSMSURI,
						new String[] { "body" },
						"person is NULL", null, null);
				int size = mCursor.getCount();
				if (size == 0) {
					Toast.makeText(mContext, R.string.pref_sms_parser_no_sms, 
							Toast.LENGTH_LONG).show();
					mCursor.close();
					this.cancel(true);
				} else if (mShowProgress) {
					// The message count becomes the progress maximum, so each row is one step of
					// the bar.
					showProgressDialog(mContext.getString(R.string.pref_sms_parser_parsing),
							size);
				}
			}
		}
		
		
		@Override
		protected Boolean doInBackground(Void... params) {
			// A cancel (the progress dialog cancelled) stops the loop before the next message.
			while (!isCancelled() && mCursor.moveToNext()) {
				// Each body is passed with a leading caret and space.
				mPred.updateDynamicLMs("^ " + mCursor.getString(0));

				if (mShowProgress) {
					int index = mCursor.getPosition();
					// Reports rows 0, 10, 20 and so on to limit UI updates; with 25 rows the bar
					// reaches 20 before the final update.
					if (index % 10 == 0) {
						publishProgress(index);
					}
				}
			}
			mCursor.close();
			if (mShowProgress) {
				// Pushes the bar to its maximum so it ends full even when the row count isn't a
				// multiple of ten.
				publishProgress(mProgressDialog.getMax());
			}
			return true;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if(mShowProgress) updateProgressDialog(values[0]);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// The progress dialog is dismissed here, on the UI thread, after the last update.
			dismissProgressDialog();
			if (result) {
				Toast.makeText(mContext, mContext.getString(R.string.pref_sms_parser_parsed_ok), 
						Toast.LENGTH_LONG).show();
				// mark the parser as used and clear its notification
				SharedPreferences.Editor editor = getSharedPreferences().edit();
				// The flag is stored in this preference's shared preferences, using the string
				// resource notif_sms_parser_used as its key.
				editor.putBoolean(mContext.getString(R.string.notif_sms_parser_used), true);
				editor.commit();
				((NotificationManager) mContext
						.getSystemService(Context.NOTIFICATION_SERVICE))
						.cancel(NOTIF_SMS_PARSER_ID);
			}

		}
		
	}
	
	
}
