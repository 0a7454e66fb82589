/*
 * Shows one medicine's name and description, found in the database by an id extra or, if there is
 * none, by a name extra on the launching intent. The text views are bound in onCreate before the
 * first lookup, and the lookup runs again on each resume. Any exception from the lookup is caught
 * and printed, and the views keep whatever they last showed. The nav button and the title close
 * the screen, and the company name opens a web page in the browser.
 */
package com.code.homeopathyapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.code.db.DatabaseManager;
import com.code.model.Medicine;

public class MateriaMedicaInfoActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "MateriaMedicaInfoActivity";

	private TextView materia_medica_title;
	private TextView materia_medica_desc;
	private TextView company_name;
	/**
	 * Starts as an empty Medicine and is replaced by the first database match on each successful
	 * fetch.
	 */
	private Medicine materiaMedica = new Medicine();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_materia_medica_info);

		initActionBar("M.M. Key Notes Info", true, false);
		navButton.setOnClickListener(this);
        mTitleTextView.setOnClickListener(this);
		// The delete button is hidden on this screen even though it still gets a click listener.
		deleteButton.setVisibility(View.GONE);
		deleteButton.setOnClickListener(this);

		company_name = (TextView) findViewById(R.id.company_name);
		company_name.setOnClickListener(this);

		initUI();
		// initUI must run first, because the fetch writes into the two text views it binds.
		fetchMateriaMedicaInfo();
	}

	@Override
	protected void onResume() {
		fetchMateriaMedicaInfo();
		super.onResume();
	}

	/**
	 * Fetch and show materia medica data from database
	 */
	private void fetchMateriaMedicaInfo() {
		try {
			// The id extra wins whenever it is present. An empty result makes get(0) throw, and
			// the catch below swallows it, so the views keep their previous text.
			if (getIntent().hasExtra("MATERIA_MEDICA_ID")) {
				materiaMedica = DatabaseManager.getInstance(this)
						.getMedicineById(getIntent().getStringExtra("MATERIA_MEDICA_ID")).get(0);
				if (materiaMedica != null) {
					materia_medica_title.setText(materiaMedica.getMedicine());
					materia_medica_desc.setText(materiaMedica.getDescription());
				}
			}
			else if (getIntent().hasExtra("MEDICINE_NAME")) {
				materiaMedica = DatabaseManager.getInstance(this)
						.getMedicineByName(getIntent().getStringExtra("MEDICINE_NAME")).get(0);
				if (materiaMedica != null) {
					materia_medica_title.setText(materiaMedica.getMedicine());
					materia_medica_desc.setText(materiaMedica.getDescription());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initializing UI
	 */
	private void initUI() {
		materia_medica_title = (TextView) findViewById(R.id.materia_medica_title);
		materia_medica_desc = (TextView) findViewById(R.id.materia_medica_desc);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.navButton:
				finish();
				break;
			case R.id.company_name:
				String url = "http://www.company-site.example/";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				break;
            case R.id.title_text:
                finish();
                break;
			default:
				break;
		}
	}

}
