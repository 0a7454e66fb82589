/*
 * Shows one rubric's word, meaning and medicines, read from the local database by the "RUBRICS_ID"
 * intent extra. onCreate binds the views in initUI before the first fetchRubricsInfo, because the
 * fetch writes straight into them. onResume repeats the fetch so the text is reloaded each time
 * the screen returns to the foreground.
 */
package com.code.homeopathyapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.code.db.DatabaseManager;
import com.code.model.Rubrics;

public class RubricsInfoActivity extends BaseActivity implements View.OnClickListener {

	private final static String TAG = "RubricsInfoActivity";
	private TextView rubrics_title, rubrics_desc, rubrics_medicines, company_name;

	private Rubrics rubrics = new Rubrics();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rubrics_info);

		initActionBar("Rubrics Info", true, false);
		navButton.setOnClickListener(this);
		mTitleTextView.setOnClickListener(this);
		deleteButton.setVisibility(View.GONE);
		deleteButton.setOnClickListener(this);

		initUI();
		fetchRubricsInfo();
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume.......");
		fetchRubricsInfo();
		super.onResume();
	}

	/**
	 * Takes the first row matching the id and copies three of its fields into the views. Without
	 * the extra, nothing is read. An empty result makes get(0) throw, and the catch then leaves
	 * both the views and the previous rubrics value unchanged.
	 */
	private void fetchRubricsInfo() {
		try {
			if (getIntent().hasExtra("RUBRICS_ID")) {
				rubrics = DatabaseManager
						.getInstance(this)
						.getRubricsById(getIntent().getStringExtra("RUBRICS_ID"))
						.get(0);
				if (rubrics != null) {
					rubrics_title.setText(rubrics.getWord());
					rubrics_desc.setText(rubrics.getMeaning());
					rubrics_medicines.setText(rubrics.getMedicines());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initUI() {
		rubrics_title = (TextView) findViewById(R.id.rubrics_title);
		rubrics_desc = (TextView) findViewById(R.id.rubrics_desc);
		rubrics_medicines = (TextView) findViewById(R.id.rubrics_medicines);
		company_name = (TextView) findViewById(R.id.company_name);
		company_name.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The action-bar title and the nav button share one case, so either one closes the screen.
		case R.id.title_text:
		case R.id.navButton:
			finish();
			break;
		case R.id.company_name:
			// The page opens in whichever app the system resolves for ACTION_VIEW on this URI.
			String url = "http://www.company.example/";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			break;
		default:
			break;
		}

	}

}
