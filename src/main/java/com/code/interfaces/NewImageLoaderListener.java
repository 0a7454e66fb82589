/*
 * Callback that delivers a downloaded bitmap together with the object it was fetched for.
 */
package com.code.interfaces;

import android.graphics.Bitmap;

public interface NewImageLoaderListener <T>{
	
	void onImageDownloaded(Bitmap bmp, T object);

}
