/*
 * Gathers the form fields and an optional picture into one Seminar, then posts it and closes on
 * any server reply. The picture takes three steps: the gallery pick returns a content Uri,
 * copyAndCrop copies it into mFileTemp and starts CropImage, and the crop result stores
 * mFileTemp's path on the seminar and shows a subsampled preview. mFileTemp survives recreation
 * through the instance state, so a crop result that arrives after the activity was rebuilt still
 * finds its file. The text fields reach the seminar only through a successful validation, just
 * before sending.
 */
package com.code.homeopathyapp;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.code.cropimage.CropImage;
import com.code.model.Seminar;
import com.code.utils.SharedPreferenceConnector;
import com.code.utils.Utils;
import com.code.webservice.BaseWS;
import com.code.webservice.BaseWebServiceRunner;
import com.code.webservice.SyncSeminarWS;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Admin form for a new seminar, opened by the add button of SeminarsActivity. An optional picture
 * is picked from the gallery, copied to a temp file and cropped to 2:1; the seminar is sent through
 * SyncSeminarWS as ADD (multipart, the picture as the "image" part).
 */
public class AddSeminarActivity extends BaseActivity implements
		View.OnClickListener, BaseWebServiceRunner.BaseWebServiceListner {

	private static final String TAG = "AddSeminarActivity";
	/**
	 * The request codes tell the two branches of onActivityResult apart.
	 */
	private static final int SELECT_IMAGE_REQUEST_CODE = 100;
	private static final int CROP_IMAGE_REQUEST_CODE = 101;
	/**
	 * Bundle key that carries mFileTemp's path across recreation.
	 */
	private static final String IMAGE_FILE_PATH = "image_file_path";
	private EditText edit_title, edit_desc, edit_author, edit_date_time,
			edit_fee, edit_venue;
	private ImageView image_seminar;
	/**
	 * One instance is filled in two places: the image path after a crop and the text fields on
	 * submit. That same instance is then sent.
	 */
	private Seminar seminar = new Seminar();
	private File mFileTemp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_seminar);
		initActionBar("Add Seminar", true, false);
		// Both the nav button and the title close the form without sending.
		navButton.setOnClickListener(this);
		mTitleTextView.setOnClickListener(this);
		// Restores the temp file so the crop branch of onActivityResult can still read it.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(IMAGE_FILE_PATH)) {
			mFileTemp = new File(savedInstanceState.getString(IMAGE_FILE_PATH));
		}
		edit_title = (EditText) findViewById(R.id.edit_title);
		edit_desc = (EditText) findViewById(R.id.edit_desc);
		edit_author = (EditText) findViewById(R.id.edit_author);
		edit_date_time = (EditText) findViewById(R.id.edit_date_time);
		edit_fee = (EditText) findViewById(R.id.edit_fee);
		edit_venue = (EditText) findViewById(R.id.edit_venue);
		image_seminar = (ImageView) findViewById(R.id.image_seminar);
		image_seminar.setOnClickListener(this);
		((Button) findViewById(R.id.btn_submit)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Connectivity is checked before validation, so with no network no field errors are
			// shown, only the toast.
			if (Utils.isConnectedToInternet(getApplicationContext())) {
				if (validateAddSeminarForm()) {
					addSeminar();
				}
			} else {
				Toast.makeText(this, "Please check network connection..",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.title_text:
		case R.id.navButton:
			finish();
			break;
		case R.id.image_seminar:
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_PICK);
			startActivityForResult(Intent.createChooser(intent, "Select Picture"),
					SELECT_IMAGE_REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the fields in order; only the first empty one gets focus and its error. On success
	 * the trimmed values are put into the seminar.
	 */
	private boolean validateAddSeminarForm() {
		// The two arrays are paired by index: the message at i belongs to the field at i, so
		// reordering one needs the same change in the other.
		EditText[] fields = { edit_title, edit_desc, edit_author, edit_date_time,
				edit_fee, edit_venue };
		int[] errors = { R.string.err_seminar_title_empty, R.string.err_seminar_desc_empty,
				R.string.err_seminar_author_empty, R.string.err_seminar_date_time_empty,
				R.string.err_seminar_fee_empty, R.string.err_seminar_venue_empty };
		// The icon is given bounds here so setError can draw it.
		Drawable errorIcon = getResources().getDrawable(R.drawable.ic_indicator_error_field);
		errorIcon.setBounds(new Rect(0, 0, errorIcon.getIntrinsicWidth(),
				errorIcon.getIntrinsicHeight()));
		// All old errors are cleared first, so afterwards only the current first empty field shows
		// one.
		for (EditText field : fields) {
			field.setError(null);
		}
		for (int i = 0; i < fields.length; i++) {
			if (Utils.isNullOrEmpty(fields[i].getText().toString())) {
				fields[i].requestFocus();
				fields[i].setError(getString(errors[i]), errorIcon);
				return false;
			}
		}
		seminar.setTitle(edit_title.getText().toString().trim());
		seminar.setDescription(edit_desc.getText().toString().trim());
		seminar.setAuthor_name(edit_author.getText().toString().trim());
		seminar.setSeminar_date_time(edit_date_time.getText().toString().trim());
		seminar.setEntry_fee(edit_fee.getText().toString().trim());
		seminar.setVenue(edit_venue.getText().toString().trim());
		// The user id comes from stored preferences, with null passed as the default for a missing
		// key.
		seminar.setUser_id(SharedPreferenceConnector.readString(this,
				"userIDFromServer", null));
		return true;
	}

	private void addSeminar() {
		BaseWebServiceRunner runner = new BaseWebServiceRunner(this);
		runner.execute(new SyncSeminarWS(this, seminar, SyncSeminarWS.SyncSeminarType.ADD));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery pick: the Uri is resolved to a file path only for the size check; the copy
		// itself reads from the Uri.
		if (requestCode == SELECT_IMAGE_REQUEST_CODE
				&& resultCode == Activity.RESULT_OK && data != null) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(data.getData(),
					filePathColumn, null, null, null);
			cursor.moveToFirst();
			String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
			cursor.close();
			// When the size check fails, nothing is copied and any earlier picture stays on the
			// seminar.
			if (Utils.checkFileSize(picturePath)) {
				copyAndCrop(data.getData());
			} else {
				Toast.makeText(this, "Image size not more than 1 MB",
						Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == CROP_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK
				&& data != null && data.getStringExtra(CropImage.IMAGE_PATH) != null) {
			seminar.setImage(mFileTemp.getPath());
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only the preview is subsampled; the seminar keeps the path of the full-size cropped
			// file.
			options.inSampleSize = 3;
			Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath(), options);
			image_seminar.setImageBitmap(bitmap);
		}
	}

	/** Copies the picked picture to a temp file and opens the crop screen on it. */
	private void copyAndCrop(Uri picture) {
		// External storage when it is mounted, app-private storage otherwise. The file name is
		// fixed, so each pick overwrites the one before.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpeg");
		} else {
			mFileTemp = new File(getFilesDir(), "temp.jpeg");
		}
		try {
			InputStream inputStream = getContentResolver().openInputStream(picture);
			FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
			AddBlogActivity.copyStream(inputStream, fileOutputStream);
			fileOutputStream.close();
			inputStream.close();
		} catch (Exception e) {
			Log.e(TAG, "cannot copy the picture", e);
			return;
		}
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
		// Asks CropImage for a 2:1 crop scaled to its size limit.
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 1);
		startActivityForResult(intent, CROP_IMAGE_REQUEST_CODE);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mFileTemp != null) {
			outState.putString(IMAGE_FILE_PATH, mFileTemp.getPath());
		}
	}

	@Override
	public void onBaseWebServicePreExecute() {
		showProgressDialog("Uploading seminar...");
	}

	@Override
	public void onBaseWebServicePostExecute(BaseWS result) {
		// Only replies of a SyncSeminarWS are handled. Any response from the server counts as done
		// and closes the form, whatever its status message says.
		if (result instanceof SyncSeminarWS) {
			SyncSeminarWS ws = (SyncSeminarWS) result;
			if (ws.getResponse() != null) {
				Toast.makeText(this, ws.getResponse().getStatusmessage(),
						Toast.LENGTH_SHORT).show();
				finish();
			} else if (ws.getStatus() == BaseWS.BASE_WS_STATUS.NETWORK_ERROR) {
				Toast.makeText(this, getString(R.string.err_no_internet2),
						Toast.LENGTH_SHORT).show();
			}
		}
		// The progress dialog is dismissed in every case, unknown result types included.
		dismissDialog();
	}

	@Override
	public void onProgressBaseWebService(BaseWS intermediateResult) {
	}
}
