/*
 * Displays fixed contact details: initUI fills the address, email and telephone views with
 * hard-coded text. Tapping the title or the nav button closes the screen, and tapping the company
 * name opens a web page in a browser.
 */
package com.code.homeopathyapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class ContactUsActivty extends BaseActivity implements View.OnClickListener {

	private TextView txt_address, txt_email, txt_telephone;
	private TextView companyNmae;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		initActionBar("Contact Us", true, false);
		navButton.setOnClickListener(this);
		mTitleTextView.setOnClickListener(this);
		companyNmae = (TextView) findViewById(R.id.company_name);
		companyNmae.setOnClickListener(this);
		initUI();
	}

	/**
	 * Joins the address parts with the system line separator, so each part shows on its own line.
	 */
	private void initUI() {
		txt_address = (TextView) findViewById(R.id.txt_address);
		txt_address
				.setText("Sample Homeopathic Clinic"
						+ System.getProperty("line.separator")
						+ "Near Sample society,"
						+ System.getProperty("line.separator")
						+ "Near Main square,"
						+ System.getProperty("line.separator")
						+ "Old town, station road,"
						+ System.getProperty("line.separator")
						+ "Sample Town, City - 000000 "
						+ System.getProperty("line.separator")
						+ "Sample State, Country.");
		txt_email = (TextView) findViewById(R.id.txt_email);
		txt_email.setText("contact@clinic.example");

		txt_telephone = (TextView) findViewById(R.id.txt_telephone);
		txt_telephone.setText("+00 00 00000001"
				+ System.getProperty("line.separator") + "+00 00 00000002");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Falls through, so tapping the title text closes the screen just as the nav button does.
		case R.id.title_text:
		case R.id.navButton:
			finish();
			break;
		case R.id.company_name:
			String url = "http://www.appmaker.example/";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			break;
		default:
			break;
		}
	}

}
