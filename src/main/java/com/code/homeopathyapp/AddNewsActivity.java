/*
 * Lets the user fill in a news form, optionally attach a picked, size-checked and cropped image,
 * and send it to the server as a News object. Submitting runs in this order: a network check, then
 * validateAddNewsForm, which copies the trimmed field texts into the String fields, then
 * buildNewsObject, which reads those fields, and then an AddNewsWS run by BaseWebServiceRunner.
 * The image path goes from the gallery result, through a copy in mFileTemp and the crop screen,
 * back to onActivityResult. The mFileTemp path is saved in the instance state so it survives
 * recreation while another screen is open.
 */
package com.code.homeopathyapp;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.code.adapters.SpinnerAdapter;
import com.code.cropimage.CropImage;
import com.code.model.News;
import com.code.utils.SharedPreferenceConnector;
import com.code.utils.Utils;
import com.code.webservice.AddNewsWS;
import com.code.webservice.BaseWS;
import com.code.webservice.BaseWebServiceRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AddNewsActivity extends BaseActivity implements
		View.OnClickListener, BaseWebServiceRunner.BaseWebServiceListner {

	private static final String TAG = "AddNewsActivity";
	private Button btn_submit;
	private EditText edit_title, edit_desc, edit_state, edit_city, edit_country,
			edit_category, edit_imagePath, edit_shortDesc, edit_read_source;
	private Spinner edit_type;
	/**
	 * Filled by validateAddNewsForm and read by buildNewsObject, so they hold the texts of the
	 * last submit attempt.
	 */
	String titleValue, shortDescValue, stateValue, cityValue, countryValue,
			latitudeValue, longitudeValue, categoryValue, descValue, readSourceValue;
	/**
	 * Set only by the spinner's selection listener, so it stays null until a selection is
	 * reported.
	 */
	String typeValue;
	private ImageView image_news;
	private static final String IMAGE_FILE_PATH = "image_file_path";
	/**
	 * request code constants
	 */
	private static final int SELECT_IMAGE_REQUEST_CODE = 100;
	private static final int CROP_IMAGE_REQUEST_CODE = 101;
	private ProgressDialog progressDialog;
	private static final String CHOOSE_TYPE = "Choose a type";
	/**
	 * One instance is reused: image fields are set when a picture is accepted, and the rest is
	 * overwritten on each submit.
	 */
	private News news = new News();
	/**
	 * Shared by the picker, crop and preview steps; it is null until an image is picked or a saved
	 * path is restored.
	 */
	private File mFileTemp;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_news);
		initActionBar("Add News", true, false);
		navButton.setOnClickListener(this);
		mTitleTextView.setOnClickListener(this);
		// Runs before initUI so a path saved before recreation is back in mFileTemp before any
		// result arrives.
		savedInstance(savedInstanceState);
		initUI();
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume.......");
		super.onResume();
	}

	private void initUI() {
		edit_imagePath = (EditText) findViewById(R.id.edit_imagePath);
		image_news = (ImageView) findViewById(R.id.image_news);
		image_news.setOnClickListener(this);
		edit_title = (EditText) findViewById(R.id.edit_title);

		edit_title.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Replaces curly double quotes and the em dash with ASCII. setText fires this watcher
			// again, and the equality check stops the loop: “Hi” becomes "Hi", and the second pass
			// finds nothing left to change. The cursor is then moved to the end of the text.
			public void afterTextChanged(Editable s) {
				String quotesFixed = s.toString().replaceAll("\u201c", "\"");
				 quotesFixed = quotesFixed.replaceAll("\u201d", "\"");
				String emDashFixed = quotesFixed.replaceAll("\u2014","-");
				String dashFixed = emDashFixed.replaceAll("-", "-");
				String result = dashFixed.replaceAll("'", "'");
				if (!s.toString().equals(result)) {

					edit_title.setText(result);
					edit_title.setSelection(result.length());

				}

			}
		});
		edit_shortDesc = (EditText) findViewById(R.id.edit_shortdesc);
		edit_shortDesc.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				String quotesFixed = s.toString().replaceAll("\u201c", "\"");
				 quotesFixed = quotesFixed.replaceAll("\u201d", "\"");
				String emDashFixed = quotesFixed.replaceAll("\u2014","-");
				String dashFixed = emDashFixed.replaceAll("-", "-");
				String result = dashFixed.replaceAll("'", "'");
				if (!s.toString().equals(result)) {

					edit_shortDesc.setText(result);
					edit_shortDesc.setSelection(result.length());

				}

			}
		});
		
		// Same quote and dash replacement as the title, applied to the full description.
		edit_desc = (EditText) findViewById(R.id.edit_desc);
		edit_desc.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				String quotesFixed = s.toString().replaceAll("\u201c", "\"");
				 quotesFixed = quotesFixed.replaceAll("\u201d", "\"");
				String emDashFixed = quotesFixed.replaceAll("\u2014","-");
				String dashFixed = emDashFixed.replaceAll("-", "-");
				String result = dashFixed.replaceAll("'", "'");
				if (!s.toString().equals(result)) {

					edit_desc.setText(result);
					edit_desc.setSelection(result.length());

				}

			}
		});
		edit_type = (Spinner) findViewById(R.id.edit_type);
		edit_state = (EditText) findViewById(R.id.edit_state);
		// State and country are prefilled but stay editable, and they are still checked for
		// emptiness on submit.
		edit_state.setText("Maharashtra");
		edit_country = (EditText) findViewById(R.id.edit_country);
		edit_country.setText("India");
		edit_read_source = (EditText) findViewById(R.id.edit_read_source);
		spinnerClickListener();
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}

	/**
	 * Fills the type spinner with three fixed labels. The selected label's text is what is sent as
	 * the news type.
	 */
	private void spinnerClickListener() {
		List<String> typeList = new ArrayList<String>();
		typeList.add("General");
		typeList.add("Type 2");
		typeList.add("Type 3");
		SpinnerAdapter adapter = new SpinnerAdapter(this, typeList);
		edit_type.setAdapter(adapter);
		edit_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				typeValue = parent.getItemAtPosition(position).toString();
				Log.e("Type", "" + typeValue);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause.......");
		super.onPause();
	}

	public void onClick(View v) {
		// Handle item selection
		switch (v.getId()) {

		case R.id.btn_submit:
			// Validation and upload run only when connected. The keyboard toggle below runs in
			// every case.
			if (Utils.isConnectedToInternet(getApplicationContext())) {
				if (validateAddNewsForm()) {
					addNews();
				}
			} else {
				Toast.makeText(this, "Please check network connection..",
						Toast.LENGTH_SHORT).show();
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
			break;
		// Tapping the title text or the nav button both close the screen without saving.
		case R.id.title_text:
		case R.id.navButton:
			finish();
			break;
		case R.id.image_news:
			selectImage();
			break;
		}
	}

	private void selectImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"),
				SELECT_IMAGE_REQUEST_CODE);
	}

	private void addNews() {
		buildNewsObject();
		BaseWebServiceRunner runner = new BaseWebServiceRunner(this);
		// The activity is the runner's listener, so the pre- and post-execute callbacks below show
		// and dismiss the progress dialog around this upload.
		AddNewsWS ws = new AddNewsWS(this, news, AddNewsWS.NewsType.ADD);
		runner.execute(ws);

	}

	/**
	 * Depends on validateAddNewsForm having just run, because it reads the value fields that
	 * method sets rather than the views.
	 */
	private void buildNewsObject() {
		news.setIsImageAvail("0");
		// The image flag is "1" only when the image view holds an image, whatever the News image
		// path says.
		if (!Utils.isImageNotPresent(this, image_news)) {
			news.setIsImageAvail("1");
		}

		news.setTitle(titleValue);
		news.setShort_desc(shortDescValue);
		news.setDesc(descValue);
		news.setState(stateValue);
		news.setCountry(countryValue);
		news.setType(typeValue);
		Log.e("Value type",""+typeValue);
		Log.e("New value",""+news.getType());
		news.setLatitude("100");
		news.setLongitude("200");
		news.setIsImportantNews("1");
		news.setRead_source(readSourceValue);
		// The user id comes from shared preferences and is null when none was stored.
		news.setUser_id(SharedPreferenceConnector.readString(this,
				"userIDFromServer", null));
	}

	/**
	 * Checks title, short description, state, country and description in that order, and only the
	 * first empty one gets focus and an error. A title of only spaces trims to "" and fails first.
	 * The read source is optional.
	 */
	private boolean validateAddNewsForm() {
		boolean result = false;
		removeErrors();
		titleValue = edit_title.getText().toString().trim();
		shortDescValue = edit_shortDesc.getText().toString().trim();
		stateValue = edit_state.getText().toString().trim();
		countryValue = edit_country.getText().toString().trim();
		descValue = edit_desc.getText().toString().trim();
		readSourceValue = edit_read_source.getText().toString().trim();

		Drawable errorIndicatorDrawable = getResources().getDrawable(
				R.drawable.ic_indicator_error_field);
		int errorDrawableLength = errorIndicatorDrawable.getIntrinsicHeight();
		int errorDrawableWidth = errorIndicatorDrawable.getIntrinsicWidth();
		errorIndicatorDrawable.setBounds(new Rect(0, 0, errorDrawableLength,
				errorDrawableWidth));

		if (Utils.isNullOrEmpty(titleValue)) {
			edit_title.requestFocus();
			edit_title.setError(getString(R.string.err_news_title_empty),
					errorIndicatorDrawable);

		}else if (Utils.isNullOrEmpty(shortDescValue)) 
		{
			edit_shortDesc.requestFocus();
			edit_shortDesc.setError(getString(R.string.err_news_short_desc_empty),
					errorIndicatorDrawable);

		} 
		else if (Utils.isNullOrEmpty(stateValue)) 
		{
			edit_state.requestFocus();
			edit_state.setError(getString(R.string.err_state_empty),
					errorIndicatorDrawable);

		} else if (Utils.isNullOrEmpty(countryValue)) {
			edit_country.requestFocus();
			edit_country.setError(getString(R.string.err_country_empty),
					errorIndicatorDrawable);
		} else if (Utils.isNullOrEmpty(descValue)) {
			edit_desc.requestFocus();
			edit_desc.setError(getString(R.string.err_news_desc_empty),
					errorIndicatorDrawable);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * The image path field is cleared here although validation never sets an error on it.
	 */
	private void removeErrors() {
		// reset the error indicators of all the form fields
		edit_imagePath.setError(null);
		edit_title.setError(null);
		edit_desc.setError(null);
		edit_state.setError(null);
		edit_country.setError(null);
		edit_shortDesc.setError(null);

	}

	public void onStart() {
		Log.d(TAG, "onStart.......");
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.d(TAG, "onStop.......");
		super.onStop();
	}

	public void onDestroy() {
		Log.d(TAG, "onDestroy.......");
		super.onDestroy();
	}

	/**
	 * methods overrides the onActivityResult so that the app receives a results
	 * from the gallery or the crop screen
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_IMAGE_REQUEST_CODE
				&& resultCode == Activity.RESULT_OK && data != null) {
			// Copies the picked image into mFileTemp. The size is checked on that copy, as a provider
			// may give no file path, and only a copy of at most 1 MB is cropped and goes into the
			// News object.
			galleryImage(data);
			// The temp file was replaced just now, so this checks the new pick and not an earlier
			// one.
			if (Utils.checkFileSize(mFileTemp.getPath()))
			{
				// Cropping starts before the News object gets the path. Both refer to the same
				// temp file, which the crop screen receives by path.
				startCropImage();
				news.setImage(mFileTemp.getPath());
				news.setImagePath(mFileTemp.getPath());
			} else 
			{
				// The refused copy replaced the temp file, so an earlier preview is cleared too.
				image_news.setImageDrawable(null);
				Toast.makeText(this, "Image size not more than 1 MB",
						Toast.LENGTH_SHORT).show();
			}
			
		} else if (requestCode == CROP_IMAGE_REQUEST_CODE) {
			if (data != null) {
				
				String path = data.getStringExtra("image-path");
				if (path != null) {

					previewImage(mFileTemp.getPath());
				}

			}
		} else if (resultCode == Activity.RESULT_CANCELED) {

			Toast.makeText(getApplication(), "Canceled operation",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * method that show uses the image path to show the image on the view
	 * 
	 * @param path
	 *            image path
	 */
	private void previewImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes a smaller bitmap to save memory. The decoder rounds this down to a power of two,
		// so a 2000x1000 file is shown as 1000x500.
		options.inSampleSize = 3;
		Bitmap bm = BitmapFactory.decodeFile(path, options);
		image_news.setImageBitmap(bm);

	}

	public void onBaseWebServicePreExecute() {
		showProgressDialog("Uploading News...");
	}

	/**
	 * The progress dialog is dismissed after every result, success or not.
	 */
	public void onBaseWebServicePostExecute(BaseWS result) {
		// A server's answer closes the screen. A network error keeps the form, with a toast.
		if (result instanceof AddNewsWS) {
			AddNewsWS ws = (AddNewsWS) result;
			if (ws.getResponse() != null) {
				Toast.makeText(this, ws.getResponse().getStatusmessage(),
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				if (ws.getStatus() == BaseWS.BASE_WS_STATUS.NETWORK_ERROR) {
					Toast.makeText(this, getString(R.string.err_no_internet2),
							Toast.LENGTH_SHORT).show();
				}

			}
		}

		dismissDialog();
	}

	public void onProgressBaseWebService(BaseWS intermediateResult) {
	}

	private void galleryImage(Intent data) {

		// place where to store a copy of the picked picture
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// The name is fixed, so each pick overwrites the copy of the previous one.
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					"temp.jpeg");
		} else {
			mFileTemp = new File(getFilesDir(), "temp.jpeg");
		}

		try {
			InputStream inputStream = getContentResolver().openInputStream(
					data.getData());
			FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
			copyStream(inputStream, fileOutputStream);
			fileOutputStream.close();
			inputStream.close();

		} catch (Exception e) {
			// A failure in the copy is logged and the partial copy deleted, so the size check
			// refuses it.
			Log.e("galleryImage", "copy failed", e);
			mFileTemp.delete();
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1 at the end of the stream. Neither stream is
	 * closed here, so the caller closes them.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Passes the temp file path and asks for a 2:1 aspect. The result comes back to
	 * onActivityResult under CROP_IMAGE_REQUEST_CODE.
	 */
	protected void startCropImage() {

		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 1);
		startActivityForResult(intent, CROP_IMAGE_REQUEST_CODE);
	}

	/**
	 * A null bundle means a fresh start, and mFileTemp then stays null until a pick.
	 */
	private void savedInstance(Bundle bundle) {
		if (bundle != null) {
			if (bundle.containsKey(IMAGE_FILE_PATH)) {
				mFileTemp = new File(bundle.getString(IMAGE_FILE_PATH));
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);

		// Only a path that exists is saved, so a screen that was recreated before any pick
		// restores nothing.
		if (mFileTemp != null) {
			bundle.putString(IMAGE_FILE_PATH, mFileTemp.getPath());
		}
	}
}
