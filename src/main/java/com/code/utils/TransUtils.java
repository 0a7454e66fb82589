package com.code.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Downloaded pictures live in one folder as &lt;name&gt;.jpg, e.g. news_12.jpg for the picture of
 * news 12.
 */
public class TransUtils {

	private static final String IMAGE_FOLDER = "images";

	public static String imagePath(Context context) {
		File dir = new File(context.getFilesDir(), IMAGE_FOLDER);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/** name is the file name without ".jpg", e.g. "news_12". */
	public static boolean isImageExist(String name, Context context) {
		return new File(imagePath(context), name + ".jpg").exists();
	}

	/** The last segment of the URL without its extension: ".../upload/news_12.jpg" gives "news_12". */
	public static String prepareImageNameFromUrl(String url) {
		if (url == null) {
			return null;
		}
		String name = url.substring(url.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	public static boolean saveDownloadedImage(String name, Context context, Bitmap bitmap) {
		File file = new File(imagePath(context), name + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.e("TransUtils", "cannot save " + file, e);
			return false;
		}
	}
}
