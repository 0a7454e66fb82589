/*
 * Runs as one screen started for a result. onCreate decodes the file, computes the crop once and
 * previews it; onClick then either writes the crop back or cancels, and finishes in both cases.
 * The cropped bitmap is the only state the two steps share, so Save writes exactly what the
 * preview shows.
 */
package com.code.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.code.homeopathyapp.R;

import java.io.FileOutputStream;

/**
 * Crops the picture at the "image-path" extra to the largest centred rectangle of aspectX:aspectY
 * and, on Save, writes the crop back to that path and returns the path as "image-path". With
 * "scale", the crop is scaled down so that its longer side is at most MAX_SIDE pixels.
 */
public class CropImage extends Activity implements View.OnClickListener {

	public static final String IMAGE_PATH = "image-path";
	private static final int MAX_SIDE = 800;

	private String imagePath;
	private Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		Intent intent = getIntent();
		imagePath = intent.getStringExtra(IMAGE_PATH);
		Bitmap source = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
		if (source == null) {
			Toast.makeText(this, "The picture can't be read", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		cropped = crop(source, intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0),
				intent.getBooleanExtra("scale", false));
		((ImageView) findViewById(R.id.crop_preview)).setImageBitmap(cropped);
		findViewById(R.id.crop_save).setOnClickListener(this);
		findViewById(R.id.crop_cancel).setOnClickListener(this);
	}

	/**
	 * With both aspect values positive, the side that is too long for the ratio is cut; zero or
	 * negative values keep the whole picture. Example: 1200x900 at 2:1 compares 1200*1 > 900*2,
	 * which is false, so height = 1200*1/2 = 600 and the crop starts at y = (900-600)/2 = 150.
	 */
	private static Bitmap crop(Bitmap source, int aspectX, int aspectY, boolean scale) {
		int width = source.getWidth();
		int height = source.getHeight();
		if (aspectX > 0 && aspectY > 0) {
			if (width * aspectY > height * aspectX) {
				width = height * aspectX / aspectY;
			} else {
				height = width * aspectY / aspectX;
			}
		}
		Bitmap result = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
				(source.getHeight() - height) / 2, width, height);
		// Scaling keeps the ratio. A 1200x600 crop has 1200 as its longer side, so it becomes
		// 1200*800/1200 by 600*800/1200, that is 800x400. Integer division rounds down.
		int longer = Math.max(width, height);
		if (scale && longer > MAX_SIDE) {
			result = Bitmap.createScaledBitmap(result, width * MAX_SIDE / longer,
					height * MAX_SIDE / longer, true);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.crop_save) {
			try {
				// Writes over the file the picture was read from, so the caller finds the result
				// at the same path it passed in.
				FileOutputStream out = new FileOutputStream(imagePath);
				try {
					cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
				} finally {
					// The finally block closes the stream even when compress throws; the exception
					// still reaches the catch below, which makes the result cancelled.
					out.close();
				}
				setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, imagePath));
			} catch (Exception e) {
				Log.e("CropImage", "cannot save " + imagePath, e);
				setResult(RESULT_CANCELED);
			}
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
