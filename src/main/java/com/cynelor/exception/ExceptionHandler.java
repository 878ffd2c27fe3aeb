/*
 * Routes each throwable that reaches the application handler to a response chosen by its type.
 * Business, program and application exceptions get dialogs. Anything else may be mailed as a
 * report and is then passed to the previous default handler. Calls arrive through
 * uncaughtException, handleMessage or either handle overload, and all of them end in
 * handle(Thread, Throwable). That method stores the throwable and the current context in fields,
 * which the dialog builders and their button listeners read later, so those fields always reflect
 * the most recent call.
 */
package com.cynelor.exception;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;

import com.cynelor.R;
import com.cynelor.context.ApplicationExceptionHandler;
import com.cynelor.mailer.MailSender;
import com.cynelor.preferences.TouchTypePreferences;
import com.cynelor.util.LogUtil;
import com.cynelor.util.PropertiesUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Suppresses deprecation warnings for the AlertDialog setButton, setButton2 and setButton3 calls
 * below.
 */
@SuppressWarnings("deprecation")
/**
 * 
 * Class responsible for delegate to proper handler for every Exception/Error
 * on Touchtype Keyboard. This class modifies Activity flow, as Exceptions are
 * a delegate mecanism.
 * 
 */
public class ExceptionHandler extends ApplicationExceptionHandler {
	
	/*
	 * Context object
	 */
	private Context context;
	
	/*
	 * Exception overall object.
	 */
	private Throwable exception;
	
	/*
	 * Default ExceptionHadler
	 */
	private Thread.UncaughtExceptionHandler defaultExceptionHandler;
	
	/**
	 * Constructor of ExceptionHandler. Initiallizes the default Exception Handler,
	 * to be managed later.
	 */
	public ExceptionHandler() {
		// Captures whichever default uncaught handler is installed when this object is built;
		// handleException hands every unrecognised throwable on to it after the optional mail
		// report.
		defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
	}
	
	/*
	 * Handle Message interface implementation method.
	 */
	@Override
	public void handleMessage(Message msg) {
		// Expects the message's obj to be the Thread and its data bundle to hold the Throwable
		// under the key "exception"; other types fail these casts with a ClassCastException.
		handle((Thread) msg.obj, (Throwable) msg.getData().get("exception"));		
	}

	@Override
	public void handle(Thread thread, Throwable throwable) {
		
		// Kept in a field because the program-exception button listeners run later and read this
		// field rather than their own argument.
		this.exception = throwable;
		
		// The dialogs are built on the context the application-wide singleton reports as current
		// at dispatch time, not one fixed at construction.
		this.context = com.cynelor.context.Context.getInstance().getCurrentContext();
		
		// The tests run in this order, so a throwable matching more than one of these types goes
		// to the first matching handler; one matching none reaches handleException.
		if(throwable instanceof BusinessException) {
			handleBusinessException((BusinessException) throwable);
		} else if(throwable instanceof ProgramException) {
			handleProgramException((ProgramException) throwable);
		} else if(throwable instanceof ApplicationException) {
			handleApplicationException((ApplicationException) throwable);
		} else {
			handleException(thread, throwable);						
		}
	}
	
	public void handle(Throwable throwable) {
		// Pairs the throwable with the calling thread, which handleException later passes to the
		// default handler.
		handle(Thread.currentThread(), throwable);
	}
	
	/**
	 * Presents a pop-up dialog with bussiness exception message, for the user to recover and
	 * let the Activity continue running.
	 * 
	 * @param busEx
	 */
	private void handleBusinessException(BusinessException busEx) {
		
		// The dialog is final so the close listener can dismiss it; it is cancelable and closing
		// only dismisses it, so the current activity keeps running.
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		
		alertDialog.setTitle(R.string.bussiness_exception_dialog_title);
		if (busEx.getCause() != null) {
			// Appends the cause's message on a new line; a message "Disk full" with cause "No
			// space left" shows Disk full, then a line reading Cause: No space left.
			alertDialog.setMessage(busEx.getMessage() + " \nCause: " + busEx.getCause().getMessage());	
		} else {
			alertDialog.setMessage(busEx.getMessage());
		}
		alertDialog.setCancelable(true);
		
		alertDialog.setButton(this.context.getString(R.string.bussiness_exception_dialog_close_button),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	alertDialog.dismiss();
                    }
		});
		
		alertDialog.show();
		
	}
	
	/**
	 * Presents a modal pop-up dialog with Program Exception message, for the user to recover
	 * and make a decision on how to continue.
	 * 
	 * @param progEx ProgramException detected.
	 */
	private void handleProgramException(ProgramException progEx) {
		
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		
		alertDialog.setTitle(R.string.program_exception_dialog_title);
		alertDialog.setMessage(this.context.getString(R.string.program_exception_dialog_message));

		// Not cancelable, so the back key does not close it and the user has to pick one of its
		// buttons.
		alertDialog.setCancelable(false);
		
		alertDialog.setButton(this.context.getString(R.string.program_exception_dialog_close_button),
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                    	// Finishes the activity that the context singleton reports as current
	                    	// at click time.
	                    	com.cynelor.context.Context.getInstance().getCurrentActivity().finish();
	                    }
		});

		alertDialog.setButton2(this.context.getString(R.string.program_exception_dialog_detail_button),
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                    	// Uses the exception field set in handle, which at click time holds
	                    	// the most recently handled throwable.
	                    	ExceptionDetailDialog detailDialog = new ExceptionDetailDialog(context, exception);
	                    	detailDialog.show();
	                    }
		});
		
		alertDialog.setButton3(this.context.getString(R.string.program_exception_dialog_report_button),
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
							// Mails the stack trace with sender, subject and recipient read from
							// properties, then retitles this dialog to say the error was reported.
							ByteArrayOutputStream out = new ByteArrayOutputStream();
							exception.printStackTrace(new PrintStream(out));
	                		
							String message = out.toString();
							String from = PropertiesUtil.getProperty("mail.support.from");
							String subject = PropertiesUtil.getProperty("mail.support.error.subject");
							String to = PropertiesUtil.getProperty("mail.support.error.to");
							MailSender.getInstance().sendMail(from, subject, to, message);
	                    	
	                    	alertDialog.setTitle(R.string.program_exception_reported_dialog_title);
	                    	alertDialog.setMessage(context.getString(R.string.program_exception_reported_dialog_message));
	                    }
		});
		
		alertDialog.show();
		
	}
	
	/**
	 * Presents a pop-up dialog with the application exception message.
	 * 
	 * @param appEx
	 */
	private void handleApplicationException(ApplicationException appEx) {
		
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		
		alertDialog.setTitle(R.string.application_exception_dialog_title);
		if (appEx.getCause() != null) {
			// Uses the same message-plus-cause format as the business dialog, but here closing
			// finishes the current activity.
			alertDialog.setMessage(appEx.getMessage() + " \nCause: " + appEx.getCause().getMessage());	
		} else {
			alertDialog.setMessage(appEx.getMessage());	
		}
		
		alertDialog.setButton(this.context.getString(R.string.application_exception_dialog_close_button),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	com.cynelor.context.Context.getInstance().getCurrentActivity().finish();
                    }
		});
		
		alertDialog.show();
		
	}
	
	/**
	 * Handles all kind of Exceptions that don't know how to handle.
	 * Needs to have this method apart from handle(Throwable), because of
	 * Exception Handle mechanism.
	 * 
	 * @param throwable
	 */
	private void handleException(Thread thread, Throwable throwable) {

		// The preference is read on each call, so a change applies to the next throwable.
		boolean sendErrors = TouchTypePreferences.getInstance().isSendErrorEnabled();
		
        // if "send errors" property is false, the errors won't be sent by mail
		if (sendErrors) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			throwable.printStackTrace(new PrintStream(out));

			// System version info
			String deviceInfo = Build.FINGERPRINT;

			// App version
			String appVersion = "";
			
			// A failed package lookup is logged and leaves the version as an empty string, so the
			// report is still built and sent.
			try {
				// This local shadows the field and is used only for the package lookup.
				Context context = com.cynelor.context.Context.getInstance().getCurrentContext();
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				// Formats the version name followed by the version code in parentheses after the
				// word release.
				appVersion =  packageInfo.versionName + " (release " + packageInfo.versionCode + ")";
			} catch (PackageManager.NameNotFoundException e) {
				LogUtil.e("Failed to locate package information!");
			}

			StringBuilder message = new StringBuilder();
			// The report body holds build fingerprint, model, app version and stack trace, each
			// block separated by a blank line.
			message.append("Sysinfo - ").append(deviceInfo).append("\n\n")
					.append("Model: ").append(Build.MODEL).append("\n\n")
					.append("Version: ").append(appVersion)
					.append("\n\n").append("Stack Trace:\n\n")
					.append(out.toString());

			String from = PropertiesUtil.getProperty("mail.support.from");
			String subject = PropertiesUtil.getProperty("mail.support.error.subject");
			String to = PropertiesUtil.getProperty("mail.support.error.to");
			
			MailSender.getInstance().sendMail(from, subject, to, message.toString());
		}
		
		// Runs whether or not mail was sent, passing the throwable to the handler captured in the
		// constructor.
		defaultExceptionHandler.uncaughtException(thread, throwable);
		
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
	
		// Delegates to handle(Throwable), so dispatch uses Thread.currentThread() rather than the
		// thread argument.
		handle(throwable);
		
	}

}
