package com.code.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

import java.io.File;

public class Utils {

	/** Largest picture that may be uploaded: 1 MB. */
	private static final long MAX_IMAGE_SIZE = 1024 * 1024;

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	public static boolean isConnectedToInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** True when the file exists and is no larger than 1 MB. */
	public static boolean checkFileSize(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		return file.exists() && file.length() <= MAX_IMAGE_SIZE;
	}

	/** True while the view shows no picked picture (no bitmap has been set on it). */
	public static boolean isImageNotPresent(Context context, ImageView imageView) {
		return !(imageView.getDrawable() instanceof BitmapDrawable);
	}

	/** Forgets the Google account and closes the connection. */
	public static void signOutAndDisconnect(GoogleApiClient client) {
		if (client != null) {
			Plus.AccountApi.clearDefaultAccount(client);
			client.disconnect();
		}
	}
}
