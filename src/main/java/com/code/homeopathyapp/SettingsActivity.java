/*
 * Edits the single stored settings row. initSettings loads the first Setting or a blank one, and
 * initUI reflects it in three switches and two frequency labels. The nav button, the title or the
 * back key then write each switch as "yes" or "no" and save the row before closing. A tapped
 * frequency label updates the held Setting at once, but it reaches the database only through that
 * save.
 */
package com.code.homeopathyapp;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.code.db.DatabaseManager;
import com.code.model.Setting;
import com.code.utils.ui.SwitchButton;

import java.util.List;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	private SwitchButton receiveNotification;
	private SwitchButton discussion;
	private SwitchButton soundEnabled;
	private TextView twiceAWeek;
	private TextView daily;
	private Setting setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		initActionBar("Settings", true, false);
		navButton.setOnClickListener(this);
		mTitleTextView.setOnClickListener(this);

		initSettings();
		initUI();
	}

	private void initSettings() {
		List<Setting> settings = DatabaseManager.getInstance(this)
				.getSettings();
		// With no stored row, a new Setting is used. Its null fields show every switch unchecked
		// (nothing allowed, as the push service reads it) and "twice a week" highlighted.
		if (settings != null && settings.size() != 0) {
			setting = settings.get(0);
		} else {
			setting = new Setting();
		}
	}

	private void initUI() {

		receiveNotification = (SwitchButton) findViewById(R.id.receiveNotification);
		discussion = (SwitchButton) findViewById(R.id.discussion);
		soundEnabled = (SwitchButton) findViewById(R.id.soundEnabled);
		twiceAWeek = (TextView) findViewById(R.id.twiceAWeek);
		twiceAWeek.setOnClickListener(this);
		daily = (TextView) findViewById(R.id.daily);
		daily.setOnClickListener(this);
		// Both frequency labels are hidden, so their click handlers and colours have no visible
		// effect while they stay GONE.
		twiceAWeek.setVisibility(View.GONE);
		daily.setVisibility(View.GONE);

		// A stored "yes" (allowed) shows the switch checked, and anything else, including null,
		// shows it unchecked. saveSettingsAndExit writes "yes" for a checked switch.
		if (setting.getReceive_notification() != null
				&& setting.getReceive_notification().equals("yes")) {
			receiveNotification.setChecked(true);
		} else {
			receiveNotification.setChecked(false);
		}

		if (setting.getDiscussion() != null
				&& setting.getDiscussion().equals("yes")) {
			discussion.setChecked(true);
		} else {
			discussion.setChecked(false);
		}

		if (setting.getSound_enabled() != null
				&& setting.getSound_enabled().equals("yes")) {
			soundEnabled.setChecked(true);
		} else {
			soundEnabled.setChecked(false);
		}

		// Only "daily" highlights the daily label. Any other value, including null, highlights
		// "twice a week".
		if (setting.getWhen_to_receive() != null
				&& setting.getWhen_to_receive().equals("daily")) {
			daily.setTextColor(getResources().getColor(R.color.blue900));
			twiceAWeek.setTextColor(getResources().getColor(R.color.black));
		} else {
			daily.setTextColor(getResources().getColor(R.color.black));
			twiceAWeek.setTextColor(getResources().getColor(R.color.blue900));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_text:
		// The action-bar exits and the back key all go through the same save, so leaving by any of
		// them stores the switch states.
		case R.id.navButton:
			saveSettingsAndExit();
			break;
		case R.id.twiceAWeek:
			daily.setTextColor(getResources().getColor(R.color.black));
			twiceAWeek.setTextColor(getResources().getColor(R.color.blue900));
			setting.setWhen_to_receive("twiceAWeek");
			break;
		case R.id.daily:
			daily.setTextColor(getResources().getColor(R.color.blue900));
			twiceAWeek.setTextColor(getResources().getColor(R.color.black));
			setting.setWhen_to_receive("daily");
			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// super is not called here. saveSettingsAndExit finishes the activity after saving.
		saveSettingsAndExit();
	}

	/**
	 * Each switch is written as an explicit "yes" or "no", so a blank Setting saved here no longer
	 * holds nulls in those fields. when_to_receive keeps whatever was last set on the object,
	 * possibly null.
	 */
	private void saveSettingsAndExit() {
		if (receiveNotification.isChecked()) {
			setting.setReceive_notification("yes");
		} else {
			setting.setReceive_notification("no");
		}

		if (discussion.isChecked()) {
			setting.setDiscussion("yes");
		} else {
			setting.setDiscussion("no");
		}

		if (soundEnabled.isChecked()) {
			setting.setSound_enabled("yes");
		} else {
			setting.setSound_enabled("no");
		}

		DatabaseManager.getInstance(this).updateSetting(setting);
		finish();
	}
}
