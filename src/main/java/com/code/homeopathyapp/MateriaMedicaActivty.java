/*
 * Lists medicines sorted by name, first from the local database and again after each background
 * sync started on resume. The sync asks only for entries after the date saved under
 * "medicine_date", merges them into the database, and on success stores today's date for the next
 * call. A side column of letters and the search bar both drive the same adapter filter. A failed
 * sync records "isDbSynced": true on ERROR and false on NETWORK_ERROR.
 */
package com.code.homeopathyapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.code.adapters.MateriaMedicaAdapter;
import com.code.db.DatabaseManager;
import com.code.model.Medicine;
import com.code.utils.SharedPreferenceConnector;
import com.code.webservice.BaseWS;
import com.code.webservice.BaseWebServiceRunner;
import com.code.webservice.SyncMedicineWS;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

public class MateriaMedicaActivty extends BaseActivity implements View.OnClickListener, BaseWebServiceRunner.BaseWebServiceListner {

	private MateriaMedicaAdapter	materiaMedicaAdapter;
	private ListView				materiaMedicaListView;
	private TextView				company_name;
	private ListView				alphabetView;

	public Stack<Activity>			newStack;
	SplashActivity					splash;
	/**
	 * Stores a date with no time part; the US locale keeps the digits ASCII whatever the device
	 * language.
	 */
	private SimpleDateFormat		dateFormatter=new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_materia_medica);

		newStack = new Stack<Activity>();

		initDatabase();
		loadAlphabets();
		initActionBar("M.M. Key Notes", true, false);
		navButton.setOnClickListener(this);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(this);
		addButton.setVisibility(View.GONE);
		backButton.setOnClickListener(this);

		company_name = (TextView) findViewById(R.id.company_name);
		company_name.setOnClickListener(this);

		edit_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (count < before) {
					// We're deleting char so we need to reset the adapter data
					materiaMedicaAdapter.resetData();
				}

				materiaMedicaAdapter.getFilter().filter(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		materiaMedicaListView = (ListView) findViewById(R.id.materiaMedicaList);
		// Shows cached medicines at once; a successful sync shows them again with the new ones.
		updateMateriaMedicaAdapter(DatabaseManager.getInstance(this).getAllMedicine());
	}

	public void initDatabase() {
		DatabaseManager.init(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		fetchMedicine();
		registerForContextMenu(materiaMedicaListView);
	}

	public void fetchMedicine() {

		BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner(this);
		Medicine medicineReq = new Medicine();
		// The default applies until a first successful sync saves a date, so the first run
		// requests every entry newer than it.
		medicineReq.setDate_created(SharedPreferenceConnector.readString(this, "medicine_date", "2015-1-1 00:00:00"));
		SyncMedicineWS medicineWS = new SyncMedicineWS(this, medicineReq, SyncMedicineWS.SyncMedicinesType.GET);
		SyncMedicineWS[] params = { medicineWS };
		webServiceRunner.execute(params);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.company_name:
			String url = "http://www.developer.example/";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			break;
		case R.id.title_text:
		case R.id.navButton:
			finish();
			break;
		case R.id.searchButton:
			buttonsLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
			// Puts the cursor at the start before the field gets focus and the keyboard is toggled
			// open.
			edit_search.setSelection(0);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			edit_search.requestFocus();
			// toggleSoftInput flips the keyboard state, so the back button's matching call closes
			// it.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			break;
		case R.id.backButton: {
			buttonsLayout.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
			materiaMedicaAdapter.resetData();
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm1.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			break;
		}
		default:
			break;
		}
	}

	public void loadAlphabets() {

		// 27 entries: "#" followed by A to Z. Tapping "#" passes the literal "#" to the filter.
		String alphabetArray[] = new String[] { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
				"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
		List<String> alphabets = Arrays.asList(alphabetArray);
		alphabetView = (ListView) findViewById(R.id.alphabetList);
		AlphabetsAdapter alphaAdapter = new AlphabetsAdapter(this, alphabets);
		alphabetView.setAdapter(alphaAdapter);
	}

	private class AlphabetsAdapter extends BaseAdapter {

		private Context		context;
		private List<String>		alphabetsList;

		public AlphabetsAdapter(Context context, List<String> alphabets) {
			this.context = context;
			alphabetsList = alphabets;
		}

		@Override
		public int getCount() {
			return alphabetsList.size();
		}

		@Override
		public Object getItem(int position) {
			return alphabetsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the list cannot tell rows apart by id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;

			// Rows are inflated once and then recycled; the holder saves repeated findViewById
			// calls.
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_alphabets_view, null);
				viewHolder.titleText = (TextView) convertView.findViewById(R.id.alphabet);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Captured as final for the listener. The listener is set again on every bind, so a
			// recycled row filters by its current letter, not by the one it showed before.
			final String alphabet = alphabetsList.get(position);
			viewHolder.titleText.setText(alphabet);
			// Tapping a letter filters the medicine list by it
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Filters the adapter's current data with no resetData call, unlike the search
					// box on a deletion.
					materiaMedicaAdapter.getFilter().filter(alphabet);
				}

			});

			return convertView;
		}

		private class ViewHolder {
			public TextView	titleText;
		}
	}

	private void updateMateriaMedicaAdapter(List<Medicine> materiaMedicas) {
		if (materiaMedicas != null) {
			// Sorts the given list in place before the adapter wraps it.
			Collections.sort(materiaMedicas, Medicine.NameComparator);
			materiaMedicaAdapter = new MateriaMedicaAdapter(this, materiaMedicas);
			materiaMedicaListView.setAdapter(materiaMedicaAdapter);
		} else
			Toast.makeText(this, "Please check network connection..", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBaseWebServicePreExecute() {

	}

	@Override
	public void onBaseWebServicePostExecute(BaseWS result) {
		// The only runner here is built in fetchMedicine, so the result is cast straight to
		// SyncMedicineWS.
		SyncMedicineWS webService = (SyncMedicineWS) result;
		switch (webService.getStatus()) {
		case SUCCESS:
			List<Medicine> medicineList = webService.getResponse().getMedicines();
			DatabaseManager.getInstance(this).syncMedicineToDB(medicineList);
			// The date is saved only on success, so a failed sync is retried from the old date.
			SharedPreferenceConnector.writeString(this, "medicine_date", dateFormatter.format(new Date()));
			// Reloads the whole table, because the response holds only entries newer than the
			// saved date.
			updateMateriaMedicaAdapter(DatabaseManager.getInstance(this).getAllMedicine());
			Log.d("materia media", "Medicine list size :" + medicineList.size());
			break;
		case ERROR:
			// On ERROR the cached data is still marked as synced.
			SharedPreferenceConnector.writeBoolean(this, "isDbSynced", true);
			break;
		case NETWORK_ERROR:
			// On NETWORK_ERROR the flag is cleared, so the data is marked as not synced.
			SharedPreferenceConnector.writeBoolean(this, "isDbSynced", false);
			break;
		default:
			break;
		}

	}

	@Override
	public void onProgressBaseWebService(BaseWS intermediateResult) {

	}

}
