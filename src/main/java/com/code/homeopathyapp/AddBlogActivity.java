/*
 * Lets the user write a blog post with a title, a description and a picked picture, then uploads
 * it. galleryImage copies a picked picture into one temp file, which is handed to CropImage at a
 * 2:1 aspect and previewed from that file when cropping returns; the blog object remembers the
 * temp path. On submit, validateAddBlogForm must run first, because it stores the trimmed title
 * and description that buildBlogObject reads. addBlog then sends the blog through SyncBlogsWS on a
 * BaseWebServiceRunner, whose pre- and post-execute callbacks show and dismiss a progress dialog
 * and close the screen when the server responds.
 */
package com.code.homeopathyapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.code.cropimage.CropImage;
import com.code.model.Blog;
import com.code.utils.SharedPreferenceConnector;
import com.code.utils.Utils;
import com.code.webservice.BaseWS;
import com.code.webservice.BaseWebServiceRunner;
import com.code.webservice.SyncBlogsWS;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AddBlogActivity extends BaseActivity implements View.OnClickListener,
		BaseWebServiceRunner.BaseWebServiceListner {

	private static final String TAG = "AddBlogActivity";
	private EditText edit_title;
	private EditText edit_imagePath;
	private EditText edit_desc;

	private ImageView image_blog;
	/**
	 * One Blog instance lives for the whole screen. Its image paths are set when a picture is
	 * accepted, and its text and user fields are filled by buildBlogObject just before upload.
	 */
	private Blog blog = new Blog();
	/**
	 * The two request codes tell onActivityResult whether a result comes from the gallery chooser
	 * or from the crop screen.
	 */
	private static final int SELECT_IMAGE_REQUEST_CODE = 100;
	private static final int CROP_IMAGE_REQUEST_CODE = 101;
	private static final String IMAGE_FILE_PATH = "image_file_path";
	/**
	 * The single temp copy of the picked picture. Each new pick overwrites the same temp.jpeg, and
	 * onSaveInstanceState keeps its path across activity recreation.
	 */
	private File mFileTemp;
	private Button btn_submit;

	/**
	 * Set by validateAddBlogForm and read by buildBlogObject, so they hold the last validated
	 * values.
	 */
	String titleValue, descValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_blog);
		// Restores mFileTemp before anything else runs, so a crop result delivered after
		// recreation still finds the temp file.
		savedInstance(savedInstanceState);
		initActionBar("Add Blog", true, false);
		navButton.setOnClickListener(AddBlogActivity.this);
		mTitleTextView.setOnClickListener(AddBlogActivity.this);
		initUI();
	}

	@Override
	protected void onResume() {
		// These lifecycle overrides only log before passing on to the superclass.
		Log.d(TAG, "onResume.......");
		super.onResume();
	}

	private void initUI() {
		edit_title = (EditText) findViewById(R.id.edit_title);
		edit_title.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String result = s.toString();
				// Curly double quotes become straight quotes and an em dash becomes a hyphen; for
				// example, typing “Hi”—there gives "Hi"-there.
				result = result.replaceAll("\u201C","\"");
				result = result.replaceAll("\u201D", "\"").replaceAll("\u2014","-").replaceAll("-","-").replaceAll("'","'");
				// Only a changed string is written back: setText fires this watcher again, and on
				// that second pass the text is already normalised, so the loop stops. setSelection
				// puts the cursor back at the end after setText.
				if(!s.toString().equals(result))
				{
					   edit_title.setText(result);
					   edit_title.setSelection(result.length());
				}
				
			}
		});
		edit_desc = (EditText) findViewById(R.id.edit_desc);
		edit_desc.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Applies the same normalisation as the title watcher, here to the description.
				String result = s.toString();
				result = result.replaceAll("\u201C","\"");
				result = result.replaceAll("\u201D", "\"").replaceAll("\u2014","-").replaceAll("-","-").replaceAll("'","'");
				if(!s.toString().equals(result))
				{
					   edit_desc.setText(result);
					   edit_desc.setSelection(result.length());
				}
				
			}
		});
		edit_imagePath = (EditText) findViewById(R.id.edit_imagePath);
		image_blog = (ImageView) findViewById(R.id.image_blog);
		image_blog.setOnClickListener(AddBlogActivity.this);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(AddBlogActivity.this);
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause.......");
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navButton:
			finish();
			break;
		case R.id.title_text:
			finish();
			break;
		case R.id.btn_submit:
			// Validation and upload run only when online. The keyboard is hidden below on every
			// tap either way.
			if (Utils.isConnectedToInternet(getApplicationContext())) {
				boolean isValid = validateAddBlogForm();
				if (isValid) {
					addBlog();
				}
			} else {
				Toast.makeText(AddBlogActivity.this,
						"Please check network connection..", Toast.LENGTH_SHORT)
						.show();
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard; a hidden keyboard stays hidden.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.image_blog:
			selectImage();
			break;
		default:
			break;
		}
	}

	private void selectImage() {
		// An ACTION_PICK for any image type, wrapped in a chooser so the user can pick from any
		// installed gallery app; the result returns with SELECT_IMAGE_REQUEST_CODE.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"),
				SELECT_IMAGE_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if ((requestCode == SELECT_IMAGE_REQUEST_CODE)
				&& (resultCode == RESULT_OK) && (data != null)) {

			// galleryImage copies the picked image to the temp file. The size is checked on that
			// copy, as a provider may give no file path, and only a copy of at most 1 MB is
			// cropped and stored in the blog.
			galleryImage(data);
			boolean isSizeAllowed = Utils.checkFileSize(mFileTemp.getPath());
			if (isSizeAllowed) {
				startCropImage();
				// The blog stores the temp path as both image and image path at the moment
				// cropping starts; the crop screen is given that same file.
				blog.setImage(mFileTemp.getPath());
				blog.setImagePath(mFileTemp.getPath());
			} else {
				// The refused copy replaced the temp file, so an earlier preview is cleared too.
				image_blog.setImageDrawable(null);
				Toast.makeText(AddBlogActivity.this,
						"Image size not more than 1 MB", Toast.LENGTH_SHORT)
						.show();
			}

		} else if (requestCode == CROP_IMAGE_REQUEST_CODE) {
			// The crop result only decides whether to preview. Any non-null image-path extra
			// causes the temp file to be decoded and shown, whatever path the extra holds.
			if (data != null) {
				String path = data.getStringExtra("image-path");
				if (path != null) {
					previewImage(mFileTemp.getPath());
				}
			}
		} else if (resultCode == RESULT_CANCELED) {
			// picture canceled ...
			Toast.makeText(getApplication(), "Canceled operation",
					Toast.LENGTH_LONG).show();
		}

	}

	private void previewImage(String imagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// down sizing image
		options.inSampleSize = 3;

		// decodeFile returns null for a file it cannot decode, which leaves the view empty.
		final Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		image_blog.setImageBitmap(bitmap);
	}

	private void addBlog() {
		// Fills the text and user fields first, since the web service is given this same blog
		// object.
		buildBlogObject();
		BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner(
				AddBlogActivity.this);
		SyncBlogsWS addBlogWS = new SyncBlogsWS(
				AddBlogActivity.this, blog, SyncBlogsWS.SyncBlogsType.ADD);
		webServiceRunner.execute(addBlogWS);
	}

	private void buildBlogObject() {
		blog.setTitle(titleValue);
		blog.setDescription(descValue);

		// Each user field is read from shared preferences with a null default when the key is
		// absent; the full name joins first and last name with one space.
		blog.setUserEmail(SharedPreferenceConnector.readString(
				AddBlogActivity.this, "emailOfUser", null));

		blog.setUser_id(SharedPreferenceConnector.readString(
				AddBlogActivity.this, "userIDFromServer",
				null));
		blog.setUser_fullname(SharedPreferenceConnector.readString(
				AddBlogActivity.this, "firstNameOfUser", null)
				+ " "
				+ SharedPreferenceConnector.readString(AddBlogActivity.this,
						"lastNameOfUser", null));

		blog.setUser_profilepic(SharedPreferenceConnector.readString(
				AddBlogActivity.this, "photoUrlOfUser", null));
	}

	@SuppressWarnings("deprecation")
	private boolean validateAddBlogForm() {
		boolean isValid = false;

		removeErrors();
		this.titleValue = edit_title.getText().toString().trim();
		this.descValue = edit_desc.getText().toString().trim();

		// Sets the bounds of the error icon
		Drawable errorIcon = getResources().getDrawable(
				R.drawable.ic_indicator_error_field);
		int h = errorIcon.getIntrinsicHeight();
		int w = errorIcon.getIntrinsicWidth();
		errorIcon.setBounds(new Rect(0, 0, w, h));

		// Checks for validation of image, title and description
		if (Utils.isImageNotPresent(AddBlogActivity.this, image_blog)) {
			edit_imagePath.requestFocus();
			edit_imagePath
					.setError(getString(R.string.err_blog_image_empty),
							errorIcon);
		} else if (Utils.isNullOrEmpty(titleValue)) {
			edit_title.requestFocus();
			edit_title.setError(getString(R.string.err_blog_title_empty),
					errorIcon);
		} else if (Utils.isNullOrEmpty(descValue)) {
			edit_desc.requestFocus();
			edit_desc.setError(getString(R.string.err_blog_desc_empty),
					errorIcon);
		} else {
			isValid = true;
		}

		return isValid;

	}

	/**
	 * Clears all three errors first, so a field fixed since the last submit no longer shows its
	 * old message.
	 */
	private void removeErrors() {
		edit_title.setError(null);
		edit_desc.setError(null);
		edit_imagePath.setError(null);

	}

	@Override
	public void onStart() {
		Log.d(TAG, "onStart.......");
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.d(TAG, "onStop.......");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy.......");
		super.onDestroy();
	}

	@Override
	public void onBaseWebServicePreExecute() {
		showProgressDialog("Uploading blog...");
	}

	@Override
	public void onBaseWebServicePostExecute(BaseWS result) {
		// A response object means the server answered, so its status message is shown and the
		// screen closes. With no response, only a network error is reported; other failures close
		// the dialog without a message.
		if (result instanceof SyncBlogsWS) {
			SyncBlogsWS addBlogWS = (SyncBlogsWS) result;
			if (addBlogWS.getResponse() != null) {
				Toast.makeText(AddBlogActivity.this,
						addBlogWS.getResponse().getStatusmessage(),
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				if (addBlogWS.getStatus() == BaseWS.BASE_WS_STATUS.NETWORK_ERROR) {
					Toast.makeText(AddBlogActivity.this,
							getString(R.string.err_no_internet2),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		// The dialog opened in onBaseWebServicePreExecute is dismissed for every result, including
		// results of other types.
		dismissDialog();
	}

	@Override
	public void onProgressBaseWebService(BaseWS intermediateResult) {
	}

	private void galleryImage(Intent data) {
		// The temp file goes to external storage when it is mounted, and to the app's private
		// files directory otherwise.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					"temp.jpeg");
		} else {
			mFileTemp = new File(getFilesDir(),
					"temp.jpeg");
		}
		try {
			InputStream inputStream = getContentResolver().openInputStream(
					data.getData());
			FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
			copyStream(inputStream, fileOutputStream);
			fileOutputStream.close();
			inputStream.close();

			// Cropping starts in onActivityResult, after both streams are closed, so the crop
			// screen reads a complete file.

		} catch (Exception e) {

			// A failure in the copy is logged and the partial copy deleted, so the size check
			// refuses it.
			Log.e("galleryImage", "copy failed", e);
			mFileTemp.delete();
		}
	}

	/**
	 * Copies in 1 KB chunks until read returns -1 at end of stream. It closes neither stream;
	 * galleryImage closes both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	protected void startCropImage() {
		Intent intent = new Intent(AddBlogActivity.this, CropImage.class);
		// CropImage receives the temp path, a scale flag and a 2:1 aspect; its result comes back
		// with CROP_IMAGE_REQUEST_CODE.
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 1);
		startActivityForResult(intent, CROP_IMAGE_REQUEST_CODE);
	}

	private void savedInstance(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(IMAGE_FILE_PATH)) {
				mFileTemp = new File(
						savedInstanceState.getString(IMAGE_FILE_PATH));
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The path is saved only once a pick has created the temp file; savedInstance reads it
		// back under the same key.
		if (mFileTemp != null) {
			outState.putString(IMAGE_FILE_PATH, mFileTemp.getPath());
		}
	}

}
