/*
 * Displays one seminar from the local database, chosen by the "SEMINAR_ID" extra, as labelled text
 * lines plus a cached image. It also records the seminar as viewed by writing it back. onCreate
 * binds the views, fills them and then marks the loaded seminar, and onResume refills them on each
 * return. A confirmation dialog pairs a web-service DELETE request with removal of the local row.
 * When the screen was opened from a notification, leaving it starts HomeActivity with the back
 * stack cleared rather than only finishing.
 */
package com.code.homeopathyapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.code.db.DatabaseManager;
import com.code.model.Seminar;
import com.code.utils.SharedPreferenceConnector;
import com.code.utils.TransUtils;
import com.code.utils.Utility;
import com.code.webservice.BaseWS;
import com.code.webservice.BaseWebServiceRunner;
import com.code.webservice.SyncSeminarWS;

public class SeminarInfoActivity extends BaseActivity implements
		View.OnClickListener, BaseWebServiceRunner.BaseWebServiceListner {

	private final static String TAG = "SeminarInfoActivity";
	private TextView txt_title, txt_desc, txt_venue, txt_type, txt_author,
			txt_date_time, txt_entry_fee;
	private ImageView image_seminar;
	String titleValue, descValue, venueValue, typeValue, authorValue,
			dateTimeValue, feeValue, imagesValueArray;

	/**
	 * Starts as an empty Seminar and is replaced only when fetchSeminarInfo loads a row.
	 * markAsViewd and deleteSeminar both act on whatever object it holds at that moment.
	 */
	private Seminar seminar = new Seminar();
	private boolean isDeleteClicked = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seminar_info);

		initActionBar("Seminar Info", true, false);
		navButton.setOnClickListener(this);
		mTitleTextView.setOnClickListener(this);
		if (!SharedPreferenceConnector.readString(this, "emailOfUser", "").equalsIgnoreCase("admin@mail.example")
				&& !SharedPreferenceConnector.readString(this, "emailOfUser", "").equalsIgnoreCase("doctor@mail.example")) {
			deleteButton.setVisibility(View.GONE);
		}else{
			deleteButton.setVisibility(View.GONE);
		}
		deleteButton.setOnClickListener(this);

		initUI();
		fetchSeminarInfo();
		// Runs after fetchSeminarInfo so the viewed flag is written onto the loaded seminar rather
		// than onto the empty default.
		markAsViewd();
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume.......");
		fetchSeminarInfo();
		super.onResume();
	}

	private void initUI() {
		image_seminar = (ImageView) findViewById(R.id.seminar_image);
		txt_title = (TextView) findViewById(R.id.title);
		txt_desc = (TextView) findViewById(R.id.desc);
		txt_author = (TextView) findViewById(R.id.author);
		txt_venue = (TextView) findViewById(R.id.venue);
		txt_date_time = (TextView) findViewById(R.id.dateTime);
		txt_entry_fee = (TextView) findViewById(R.id.entryFee);
	}

	/**
	 * Reads the first seminar matching the extra and formats each field as a labelled line through
	 * Utility.createSpan. Any exception, including an empty result at get(0), is caught and leaves
	 * the screen as it was.
	 */
	private void fetchSeminarInfo() {

		if (getIntent().hasExtra("SEMINAR_ID")) {

			try {

				seminar = DatabaseManager
						.getInstance(this)
						.getSeminarById(
								getIntent().getStringExtra("SEMINAR_ID")).get(
								0);
				if (seminar != null) {
					// Concatenating with "" turns a null title into the text "null" instead of
					// passing null to setText.
					txt_title.setText(seminar.getTitle() + "");
					Utility.createSpan(Typeface.NORMAL, 13, txt_desc, "Description : "+ seminar.getDescription(), this);
					Utility.createSpan(Typeface.NORMAL, 8, txt_author, "Author : "+ seminar.getAuthor_name(), this);
					Utility.createSpan(Typeface.NORMAL, 14, txt_date_time, "Date & Time : "+ seminar.getSeminar_date_time(), this);
					Utility.createSpan(Typeface.NORMAL, 12, txt_entry_fee, "Entry Fee : Rs. "+ seminar.getEntry_fee() + "/-", this);
					Utility.createSpan(Typeface.NORMAL, 7, txt_venue, "Venue : "+ seminar.getVenue(), this);

					// The image is decoded only when a cached file exists for this seminar. For
					// example, seminar id 5 reads imagePath + "/seminar_5.jpg". Otherwise the
					// ImageView keeps its layout default.
					if (TransUtils.isImageExist("seminar_"+ seminar.getSeminar_id(), this)) {
						Bitmap bitmap = BitmapFactory
								.decodeFile(
										TransUtils.imagePath(this)
												+ "/seminar_"
												+ seminar.getSeminar_id()
												+ ".jpg", null);
						image_seminar.setImageBitmap(bitmap);
						}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause.......");
		super.onPause();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_text:
		case R.id.navButton:
			// From a notification this screen has no list behind it, because SeminarsActivity
			// finishes itself after launching it. Home is therefore started with CLEAR_TOP and
			// NEW_TASK before closing.
			if (getIntent().hasExtra("isComingFromNotification")) {
				Intent resultIntent = new Intent(SeminarInfoActivity.this,
						HomeActivity.class);
				resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(resultIntent);
				finish();
			}
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Builds a themed confirmation dialog. Delete sends the server request, removes the local row
	 * and closes the screen, while Cancel only dismisses. The builder is returned, so a caller
	 * still has to call show() on it.
	 */
	private AlertDialog.Builder AskOption() {
		ContextThemeWrapper ctw = new ContextThemeWrapper(this,
				R.style.Theme_AlertDialog);
		AlertDialog.Builder myQuittingDialogBox = new AlertDialog.Builder(ctw);
		myQuittingDialogBox.setTitle(getResources().getString(
				R.string.confirmation));
		myQuittingDialogBox.setMessage(getResources().getString(R.string.msg));

		myQuittingDialogBox.setPositiveButton("Delete",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Toast.makeText(getApplication(), "Deleted",
								Toast.LENGTH_LONG).show();
						deleteSeminar();
						// The local row is removed by the intent's id rather than by the held
						// seminar. The outcome is only logged, and the screen closes either way.
						String id = getIntent().getStringExtra("SEMINAR_ID");

						boolean delete = DatabaseManager
								.getInstance(getApplication())
								.deleteSeminar(id);
						if (delete) {
							Log.e("Deleted", "News");
						} else {
							Log.e("Not Deleted", "News");
						}

						finish();

					}
				});
		myQuittingDialogBox.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		myQuittingDialogBox.create();
		return myQuittingDialogBox;

	}

	/**
	 * Sends the currently held seminar with type DELETE through a new runner, whose callbacks come
	 * back to this activity.
	 */
	private void deleteSeminar() {
		BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner(this);
		SyncSeminarWS syncSeminarWS = new SyncSeminarWS(this, seminar, SyncSeminarWS.SyncSeminarType.DELETE);
		webServiceRunner.execute(syncSeminarWS);
	}
	
	/**
	 * Stores "1" as the viewed flag and writes the whole held object back with updateSeminar.
	 */
	private void markAsViewd() {
		seminar.setIsViewd("1");
		DatabaseManager.getInstance(this).updateSeminar(seminar);
		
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
	}

	@Override
	public void onBaseWebServicePostExecute(BaseWS result) {
		// Only a SyncSeminarWS result with SUCCESS status is acted on. Other result types and
		// statuses are ignored.
		if (result instanceof SyncSeminarWS) {
			SyncSeminarWS webService = (SyncSeminarWS) result;
			switch (webService.getStatus()) {
			case SUCCESS:
							
				if (isDeleteClicked) {
					finish();
				}								
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onProgressBaseWebService(BaseWS intermediateResult) {
	}

	@Override
	public void onBackPressed() {
		// The default back handling already finishes this activity. The notification branch still
		// starts HomeActivity afterwards so the user lands on the home screen.
		super.onBackPressed();
		if (getIntent().hasExtra("isComingFromNotification")) {
			Intent resultIntent = new Intent(SeminarInfoActivity.this,
					HomeActivity.class);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(resultIntent);
			finish();
		}
		finish();
	}

}
