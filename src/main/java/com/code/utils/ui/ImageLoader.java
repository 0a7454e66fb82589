package com.code.utils.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.code.homeopathyapp.R;

/**
 * Shows a picture stored on the device, or the "no image" placeholder when the file can't be read.
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}

	public void displayImage(String path, ImageView imageView) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.no_image_available);
		}
	}
}
