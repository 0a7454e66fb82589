package com.code.utils;

import android.util.Log;

import com.code.webservice.networkutils.GMailSender;

/**
 * Mails error reports to the app's own mailbox. Call it off the main thread.
 */
public class MessageUtils {

	private static final String REPORT_ADDRESS = "app.sender@mail.example";

	public static void sendEmail(String body) {
		try {
			GMailSender sender = new GMailSender();
			sender.sendMail("HomeoApp error report", body, REPORT_ADDRESS, REPORT_ADDRESS);
		} catch (Exception e) {
			Log.e("MessageUtils", "error report not sent", e);
		}
	}
}
