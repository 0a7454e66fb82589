package com.code.homeopathyapp;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

	// display message on screen
	public static final String DISPLAY_MESSAGE_ACTION = "com.code.homeopathy"
			+ ".DISPLAY_MESSAGE";

	// intent's extra that contains the message to be displayed
	public static final String EXTRA_MESSAGE = "message";

	static final String TAG = "GCMUtilities";

	public static final String MSG_KEY = "m";

	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	public static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

}
