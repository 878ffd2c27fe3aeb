/*
 * Sends plain-text mail over SMTP; the server's host and port come from the mail.smtp.host and
 * mail.smtp.port properties.
 */
package com.cynelor.mailer;

import com.cynelor.util.LogUtil;
import com.cynelor.util.PropertiesUtil;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.util.Properties;

public class MailSender {

    private static MailSender instance = new MailSender();

    private MailSender() {
    }

    public static MailSender getInstance() {
        return instance;
    }

    /**
     * A failure is logged, so a report that cannot be sent never stops its caller.
     */
    public void sendMail(String from, String subject, String to, String body) {
        Properties properties = new Properties();
        properties.put("mail.smtp.host", PropertiesUtil.getProperty("mail.smtp.host"));
        properties.put("mail.smtp.port", PropertiesUtil.getProperty("mail.smtp.port"));
        try {
            MimeMessage message = new MimeMessage(Session.getInstance(properties));
            message.setFrom(new InternetAddress(from));
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            message.setSubject(subject);
            message.setText(body);
            Transport.send(message);
        } catch (MessagingException e) {
            LogUtil.e("Couldn't send mail '" + subject + "': " + e);
        }
    }
}
