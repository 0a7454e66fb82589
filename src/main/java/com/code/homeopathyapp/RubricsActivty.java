/*
 * Lists the stored rubrics, sorted by Rubrics.RubricsComparator. A search box and an A–Z side list
 * both narrow the list through RubricsAdapter's filter. Each time the screen resumes, it asks the
 * server for rubrics using the date saved as rubrics_date. On success the rows go to the database,
 * the date is updated and the list is rebuilt from the database. The search box and the button
 * layouts are inherited action-bar views set up by initActionBar.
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

import com.code.adapters.FasterListView;
import com.code.adapters.RubricsAdapter;
import com.code.db.DatabaseManager;
import com.code.model.Rubrics;
import com.code.utils.SharedPreferenceConnector;
import com.code.webservice.BaseWS;
import com.code.webservice.BaseWebServiceRunner;
import com.code.webservice.SyncRubricsWS;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RubricsActivty extends BaseActivity implements View.OnClickListener, BaseWebServiceRunner.BaseWebServiceListner {

    private ListView rubricsListView;
    private ListView alphabetView;
    private TextView company_name;
    private FasterListView alphabet;
    private RubricsAdapter rubricsAdapter;
    Rubrics rubics;
    SplashActivity splashActivity;
    /**
     * Stamps the day of a successful rubrics sync into rubrics_date. Locale.US fixes the format
     * whatever the device locale is.
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rubrics);
        // Runs before the DatabaseManager.getInstance call that loads the list.
        initDatabase();
       loadAlphabets();
        initActionBar("Rubrics Meaning", true, false);
        navButton.setOnClickListener(this);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(this);
        addButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);

        // override onTextChanged
        company_name = (TextView)findViewById(R.id.company_name);
        company_name.setOnClickListener(this);
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When characters were removed (e.g. deleting one character gives before 1, count
                // 0), resetData is called before filtering, so the shorter query runs after the
                // reset. Typing more filters straight away.
                if (count < before) {
                    rubricsAdapter.resetData();
                }
                rubricsAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rubricsListView = (ListView) findViewById(R.id.rubricsList);
        // Shows the stored rubrics at once, before the sync started in onResume returns.
        updateRubricsAdapter(DatabaseManager.getInstance(this).getAllRubrics());
    }




    public void initDatabase()
    {
        DatabaseManager.init(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration repeats on every resume, just before the rubrics sync is started again.
        registerForContextMenu(rubricsListView);
        fetchRubrics();
    }


    public void fetchRubrics() {
        BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner(this);

        Rubrics rubricsReq = new Rubrics();
        // Until a rubrics sync has succeeded, no rubrics_date exists and the fixed default is
        // sent.
        rubricsReq.setDate_created(SharedPreferenceConnector.readString(this, "rubrics_date", "2015-1-1 00:00:00"));

        SyncRubricsWS rubricsWS = new SyncRubricsWS(this, rubricsReq, SyncRubricsWS.SyncRubricsType.GET);
        final SyncRubricsWS[] params = {rubricsWS};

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
                String url = "http://www.vendor.example/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;
            case R.id.title_text:
                finish();
                break;
            case R.id.navButton:
                finish();
                break;

            case R.id.searchButton:
                // Switches the action bar to search mode, focuses the box and forces the soft
                // keyboard open.
                buttonsLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                edit_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;

            case R.id.backButton:
                // Leaves search mode and calls resetData so the list is no longer narrowed.
                // toggleSoftInput flips the keyboard state, so with the keyboard still open from
                // search mode this call closes it.
                buttonsLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                rubricsAdapter.resetData();
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;

            default:
                break;

        }
    }

    /**
     * Sorts the given list in place before wrapping it in a new adapter. A null list leaves the
     * current adapter in place and shows the network message.
     */
    private void updateRubricsAdapter(List<Rubrics> rubricsList) {

        if (rubricsList != null) {
            Collections.sort(rubricsList, Rubrics.RubricsComparator);
            rubricsAdapter = new RubricsAdapter(this, rubricsList);
            rubricsListView.setAdapter(rubricsAdapter);
        } else {
            Toast.makeText(this, "Please check network connection..", Toast.LENGTH_SHORT).show();
        }

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void loadAlphabets() {
        // Holds "#" followed by A to Z, 27 entries in all. A tap passes the entry's text as is to
        // the rubrics filter, so "#" is filtered as that literal character.
        String alphabetList[] = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        List<String> alphabets = Arrays.asList(alphabetList);
        alphabetView = (ListView) findViewById(R.id.alphabetList);
        AlphabetsAdapter alphaAdapter = new AlphabetsAdapter(this , alphabets);
                alphabetView.setAdapter(alphaAdapter);
    }

    @Override
    public void onBaseWebServicePreExecute() {

    }

    @Override
    public void onBaseWebServicePostExecute(BaseWS result) {
        // Every result is cast to SyncRubricsWS, because the only task this screen starts is
        // fetchRubrics.
        SyncRubricsWS webService = (SyncRubricsWS) result;

        switch (webService.getStatus()){
            case SUCCESS:
                List<Rubrics> rubrics = webService.getResponse().getRubrics();
                // Rows are written before the date is saved, so if the write throws, rubrics_date
                // is not moved forward.
                DatabaseManager.getInstance(this).syncRubricsToDB(rubrics);
                SharedPreferenceConnector.writeString(this,
                        "rubrics_date",
                        dateFormatter.format(new Date()));
                // The rebuild creates a new adapter over the full table. Any text still in the
                // search box is not applied to it until that text changes.
                updateRubricsAdapter(DatabaseManager.getInstance(this).getAllRubrics());

                Log.d("Rubrics Activity", "Rubrics list size :" + rubrics.size());
                break;
            case ERROR:
                // ERROR sets isDbSynced to true and NETWORK_ERROR sets it to false. Neither
                // touches rubrics_date, so the next resume sends the same date again.
                SharedPreferenceConnector.writeBoolean(this,"isDbSynced",true);
                break;
            case NETWORK_ERROR:
                SharedPreferenceConnector.writeBoolean(this,"isDbSynced",false);
                break;
        }
    }

    @Override
    public void onProgressBaseWebService(BaseWS intermediateResult) {

    }

    /**
     * Feeds the fixed letter list to the side ListView. Each row, when tapped, filters the rubrics
     * adapter by its letter.
     */
    private class AlphabetsAdapter extends BaseAdapter {
        private Context context;
        private List<String> alphabetsList;

        public AlphabetsAdapter(Context context , List<String> alphabets) {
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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row and its ViewHolder when one is given, and inflates and tags a
            // new row only when none is.
            ViewHolder viewHolder;
            View rowView = convertView;

            // reuse views
            if (rowView == null) {
                viewHolder = new ViewHolder();
                rowView = ((Activity) context).getLayoutInflater().inflate(
                        R.layout.item_alphabets_view, null);

                // configure view holder
                viewHolder.titleText = (TextView) rowView
                        .findViewById(R.id.alphabet);
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final String alphabet = alphabetsList.get(position);
            viewHolder.titleText.setText(alphabet);
            // The listener is set again on every bind because a recycled row may now show a
            // different letter. It captures this position's letter in the final variable.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rubricsAdapter.getFilter().filter(alphabet);
                }
            });

            return rowView;
        }

            private class ViewHolder {
            TextView titleText;
        }
    }
}
