/*
 * Shows a static About screen for the app. onCreate inflates the layout, builds the action bar
 * through BaseActivity and routes taps on the bar's back button and title to this activity's
 * onClick, then initUI fills the screen. initUI writes a fixed description into each feature's
 * text view, makes the company name tappable and shows the installed version name. onClick closes
 * the screen for the back button or the title, and opens a web page for the company name.
 */
package com.code.homeopathyapp;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class AboutActivty extends BaseActivity implements View.OnClickListener {

	/**
	 * Views looked up in initUI; apart from companyName and versionNo, each only receives fixed
	 * text once and is not touched again.
	 */
	private TextView companyName, versionNo, txt_homeoapp, txt_discussionnew,
			txt_rubicsmeaning, txt_mmkeynotes, txt_newsandupdate,txt_remedyfinder,
			txt_videolecture,txt_careersnjobs,txt_quiz,txt_seminar,txt_askdrnikam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_app);
		initActionBar("About HomeoApp", true, false);

		// Both listeners are attached after initActionBar, and both taps go to the same branch of
		// onClick, which finishes the activity.
		navButton.setOnClickListener(AboutActivty.this);

		mTitleTextView.setOnClickListener(AboutActivty.this);
		initUI();
	}

	private void initUI() {
		
		txt_homeoapp = (TextView) findViewById(R.id.txt_homeoapp);
		txt_homeoapp.setText("HomeoApp - for every Homeopath is an attempt to bring multiple features in one application. Which includes News & Updates, MMKey Notes, Rubrics Meaning, Video Lectures, Careers & Jobs, Quiz, Ask Dr. Mehta & Discussion Forums.");

		txt_discussionnew = (TextView) findViewById(R.id.txt_discussionnew);
		txt_discussionnew.setText("You can discuss the Cases, Imp Topics, and Medicines etc. Either start a new discussion or comment on existing discussions. It's always good to share the knowledge you have.");

		txt_newsandupdate = (TextView) findViewById(R.id.txt_newsandupdate);
		txt_newsandupdate.setText("Stay updated with latest news and updates about Homeopathy. We keeps adding them as many as possible. This way you can be connected with Homeopathy all the time.");

		txt_remedyfinder = (TextView)findViewById(R.id.txt_remedyfinder);
		txt_remedyfinder.setText("Your Similimum just seconds away. Includes all General symptoms, just tick \u2713 those you selected for Totality and submit it. U will get the list of medicines with number of symptoms it covers and that also with Gradation (Red= 3 Marks, Blue= 2 & Black= 1). Click on the remedy & get the Materia Medica of it, will help for final prescription.");

		txt_mmkeynotes = (TextView) findViewById(R.id.txt_mmkeynotes);
		txt_mmkeynotes.setText("Pocket Materia Medica Key Notes. You can access any time anywhere. Oh and without internet too.");		

		txt_rubicsmeaning = (TextView)findViewById(R.id.txt_rubicsmeaning);
		txt_rubicsmeaning.setText("Confused about Rubric? Get the proper meaning with cross references and drugs it covers with gradations. (Capital letters for 2 Marks and Small for 1");
		
		txt_videolecture = (TextView)findViewById(R.id.txt_videolecture);
		txt_videolecture.setText("Get the best selective lectures of Homeopathy by the experts in the form of Videos. Can access and watch multiple times.");

		txt_seminar = (TextView)findViewById(R.id.txt_seminar);
		txt_seminar.setText("Interested to learn Homeopathy from different stalwarts? We will inform you about every seminars near you and around the world.");

		txt_careersnjobs = (TextView)findViewById(R.id.txt_careersnjobs);
		txt_careersnjobs.setText("Some Homeopaths are confused about their future regarding Careers and Jobs after degree completion. We will explore all the opportunities they will need.");
		
		txt_quiz = (TextView)findViewById(R.id.txt_quiz);
		txt_quiz.setText("Questions related to Homeopathy with multiple options as answers. Play it and Judge your knowledge in free time. Anywhere..");
		
		txt_askdrnikam = (TextView)findViewById(R.id.txt_askdrnikam);
		txt_askdrnikam.setText("You can be able to ask any question related to Homoeopathy directly to me. I will get back to you within 48 Hours.");
		
		companyName = (TextView) findViewById(R.id.company_name);
		// The company name is the only content view given a click listener; its tap is handled in
		// onClick.
		companyName.setOnClickListener(AboutActivty.this);

		versionNo = (TextView) findViewById(R.id.version);
		// Flags 0 asks the package manager for basic package info only, which is enough to read
		// versionName for this app's own package.
		PackageManager pManager = this.getPackageManager();
		PackageInfo pInfo = null;
		try {
			pInfo = pManager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = pInfo.versionName;
		// The empty-string prefix turns the version into a String for the log, so a null version
		// logs as "null".
		Log.e("Version", "" + version);
		versionNo.setText("App Version: " + version);
	}

	@Override
	public void onClick(View v) {
		// The back button and the title both finish the activity and return to the previous
		// screen; any other id falls to default and is ignored.
		switch (v.getId()) {
		case R.id.navButton:
			finish();
			break;
		case R.id.title_text:
			finish();
			break;
		case R.id.company_name:
			String url = "http://www.studio.example/";
			// ACTION_VIEW with an http URI lets the system choose an app, normally a browser, to
			// open the page; startActivity throws ActivityNotFoundException if no app can handle
			// it.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			break;
		default:
			break;
		}
	}
}
