package com.code.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.code.homeopathyapp.R;

public class Utility {

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Shows text in the view with its first labelLength characters (the label, such as
	 * "Venue") in the given Typeface style and the app's label colour.
	 */
	public static void createSpan(int style, int labelLength, TextView textView, String text, Context context) {
		SpannableString span = new SpannableString(text);
		int end = Math.min(labelLength, text.length());
		span.setSpan(new StyleSpan(style), 0, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue900)), 0, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(span);
	}
}
