/*
 * A broadcast receiver that reads the stored counters from TouchTypePreferences. If sending
 * statistics is enabled there, it mails them together with the device fingerprint and model, using
 * addresses and a subject taken from PropertiesUtil. INTENT and CRON_EXPRESSION are public
 * constants for whatever schedules the broadcast; onReceive itself does not look at the intent's
 * action.
 */
package com.cynelor.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cynelor.mailer.MailSender;
import com.cynelor.preferences.TouchTypePreferences;
import com.cynelor.util.PropertiesUtil;

/**
 * Job that sends the statistics to the support e-mail
 */
public class TouchTypeStatsSenderJob extends BroadcastReceiver {
	
    public static final String INTENT = "com.cynelor.ACTION_SEND_STATS";
    
    public static final String CRON_EXPRESSION = "0 0 13 ? * 2"; // Mondays at 13:00

	@Override
	public void onReceive(Context context, Intent intent) {
		// The stats are fetched before the enabled check, so the preferences are read on every
		// broadcast, even when no mail goes out.
		TouchTypeStats statsToSend = TouchTypePreferences.getInstance().getTouchTypeStats();
			
		if (TouchTypePreferences.getInstance().isSendStatsEnabled()) {
			// The sender, subject and recipient are all property values. The body puts each value
			// straight after its label, e.g. "Entered Characters:120" and "Key Strokes:340".
			MailSender.getInstance().sendMail(PropertiesUtil.getProperty("mail.support.from"),
											  PropertiesUtil.getProperty("mail.support.info.subject"),
											  PropertiesUtil.getProperty("mail.support.info.to"),
											  String.format("Sysinfo - %s\n\nModel: %s\n\nEntered Characters:%s\n\nKey Strokes:%s",
													Build.FINGERPRINT,
													Build.MODEL,
													statsToSend.getEnteredCharacters(),
													statsToSend.getKeyStrokes()
													));
		}
	}
}
