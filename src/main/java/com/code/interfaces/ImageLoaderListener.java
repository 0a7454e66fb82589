package com.code.interfaces;

import android.graphics.Bitmap;

/**
 * Listener to bitmap download
 *
 */

public interface ImageLoaderListener {
	/**
	 * Called with the decoded bitmap once a download has finished.
	 */
	void onImageDownloaded(Bitmap bitmap);
}
