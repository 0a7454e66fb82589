/*
 * Lists news items, showing cached database rows on every resume and fetching from a web service
 * on pull-to-refresh or when opened from a notification. A fetch builds a request from the stored
 * coordinates and runs it through BaseWebServiceRunner, which calls this activity's pre- and
 * post-execute callbacks. On success, the items are saved to the database and shown, and an image
 * sync service is started. When opened from a notification, the first successful fetch forwards to
 * NewsInfoActivity with the NEWS_ID extra and closes this screen. The search field filters the
 * adapter in place.
 */
package com.code.homeopathyapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.code.adapters.NewsAdapter;
import com.code.db.DatabaseManager;
import com.code.model.News;
import com.code.model.NewsReq;
import com.code.service.SyncNewsImages;
import com.code.utils.SharedPreferenceConnector;
import com.code.utils.Utils;
import com.code.webservice.BaseWS;
import com.code.webservice.BaseWebServiceRunner;
import com.code.webservice.SyncNewsWS;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class NewsAndUpdatesActivity extends BaseActivity implements BaseWebServiceRunner.BaseWebServiceListner,
        View.OnClickListener {
    private static final String TAG = "HomeActivity";

    private TextView company_text;
    ListView newsListView;
    News news;
    private NewsAdapter newsAdapter;
    private SwipeRefreshLayout newsListViewRefresh;
    /**
     * Per screen: the notification redirect of this screen only fires while it is 0.
     */
    public int count = 0;

    /**
     * Sorts by news id in descending order, comparing the ids as upper-cased strings, not as
     * numbers. For example, with "9" and "10", "10".compareTo("9") is negative, so "9" comes
     * before "10".
     */
    public static Comparator<News> newsComparator = new Comparator<News>() {
        public int compare(News one, News other) {
            String newsIdOne = one.getNews_id().toUpperCase(Locale.getDefault());
            String newsIdOther = other.getNews_id().toUpperCase(Locale.getDefault());
            return newsIdOther.compareTo(newsIdOne);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_updates);
        initDatabase();
        initActionBar("News & Updates", true, false);
        navButton.setOnClickListener(this);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(this);
        // The add button appears only when the stored user email matches one of two fixed
        // accounts, ignoring case. If no email is stored, the read returns "" and the button stays
        // hidden.
        if (SharedPreferenceConnector.readString(this,"emailOfUser","").equalsIgnoreCase("admin.one@mail.example")
                || SharedPreferenceConnector.readString(this,"emailOfUser","").equalsIgnoreCase("admin.two@mail.example")){
            addButton.setVisibility(View.VISIBLE);
        }
        else{
            addButton.setVisibility(View.GONE);
        }
        addButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
				/* When characters are removed from the search String, reset the data set */
                if (count <before) {
                    newsAdapter.resetData();
                }
                newsAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        company_text = (TextView) findViewById(R.id.company_name);
        company_text.setOnClickListener(this);
        newsListViewRefresh = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        newsListView = (ListView) findViewById(R.id.newsList);

        // Only a notification launch fetches right away. A normal launch relies on the cached list
        // from onResume and on a manual refresh.
        if (getIntent().hasExtra("isComingFromNotification")) {
            fetchNews();
        }

        newsListViewRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (Utils.isConnectedToInternet(NewsAndUpdatesActivity.this)) {
                    fetchNews();
                } else {
                    Toast.makeText(NewsAndUpdatesActivity.this, "Internet connection is not available",
                            Toast.LENGTH_SHORT).show();
                    // No web service runs in this branch, so the spinner has to be stopped here or
                    // it would keep turning.
                    newsListViewRefresh.setRefreshing(false);
                }
            }
        });
    }

    public void initDatabase() {
        DatabaseManager.init(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cached news from the database is shown immediately, without waiting for any fetch, and
        // again whenever the list comes back into view (an item may have been deleted meanwhile).
        updateNewsAdapter(DatabaseManager.getInstance(this).getAllNews());
        // updateNewsAdapter installs a fresh, unfiltered adapter, so an open search query must be
        // applied again.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            newsAdapter.getFilter().filter(edit_search.getText().toString());
        }
        registerForContextMenu(newsListView);
    }

    /**
     * Fetch news details from web service
     */
    private void fetchNews() {
        NewsReq newsReq = new NewsReq();
        // Both coordinates default to empty strings when they have never been stored.
        newsReq.setLatitude(SharedPreferenceConnector.readString(this, "userLatitude", ""));
        newsReq.setLongitude(SharedPreferenceConnector.readString(this, "userLongitude", ""));
        newsReq.setCurrent_count("0");

        BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner(this);
        SyncNewsWS newsWS = new SyncNewsWS(NewsAndUpdatesActivity.this, newsReq,
                SyncNewsWS.SyncNewsType.GET);
        webServiceRunner.execute(newsWS);
    }

    @Override
    public void onBaseWebServicePreExecute() {
        // The blocking dialog is shown only for a notification launch. A pull-to-refresh already
        // shows the swipe spinner.
        if (getIntent().hasExtra("isComingFromNotification")) {
            showProgressDialog("Fetching News...");
        }
    }

    @Override
    public void onProgressBaseWebService(BaseWS intermediateResult) {
    }

    @Override
    public void onBaseWebServicePostExecute(BaseWS result) {
        if (result instanceof SyncNewsWS) {
            final SyncNewsWS webService = (SyncNewsWS) result;
            switch (webService.getStatus()) {
                case SUCCESS:
                    List<News> news = webService.getResponse().getNews();
                    // The fetched items are stored before anything else, so the list read on the
                    // next resume includes them.
                    DatabaseManager.getInstance(NewsAndUpdatesActivity.this).syncNewsToDB(this, news);
                    if (getIntent().hasExtra("isComingFromNotification") && count == 0) {
                        dismissDialog();
                        Intent resultIntent = new Intent(this, NewsInfoActivity.class);
                        resultIntent.putExtra("NEWS_ID",
                                getIntent().getStringExtra("NEWS_ID").toString());
                        resultIntent.putExtra("isComingFromNotification", "true");
                        startActivity(resultIntent);
                        dismissDialog();
                        count++;
                        NewsAndUpdatesActivity.this.finish();
                    }
                    // This still runs after finish() above, so the list and the image sync are
                    // updated even while the screen is closing.
                    updateNewsAdapter(news);
                    syncNewsImage();
                    newsListViewRefresh.setRefreshing(false);
                    break;
                default:
                    // Every non-success status only clears the progress UI, and the list keeps
                    // what it already showed.
                    dismissDialog();
                    newsListViewRefresh.setRefreshing(false);
                    break;
            }
        }
    }

    private void updateNewsAdapter(List<News> news) {
        if (news != null) {
            // Reverses the caller's list in place, which changes its order for the caller as well.
            Collections.reverse(news);
            Collections.unmodifiableList(news);
            newsAdapter = new NewsAdapter(NewsAndUpdatesActivity.this, news);
            // The scroll position is read before the new adapter resets the list to the top, and
            // then restored.
            int currentPos = newsListView.getFirstVisiblePosition();
            newsListView.setAdapter(newsAdapter);
            newsListView.setSelection(currentPos);
            newsListView.setFastScrollEnabled(true);
        } else {
            // A null list, for example from the database read in onResume, shows this toast
            // instead of changing the list.
            Toast.makeText(this, "Please check network connection..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Start news image syncing service
     */
    private void syncNewsImage() {
        Intent syncImageIntent = new Intent(NewsAndUpdatesActivity.this, SyncNewsImages.class);
        // The sync service receives the syncImages flag set to true.
        syncImageIntent.putExtra("syncImages", true);
        startService(syncImageIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navButton:
            case R.id.title_text:
                finish();
                break;

            case R.id.company_name:
                String url = "http://www.company-site.example/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;
            case R.id.addButton:
                startActivity(new Intent(this, AddNewsActivity.class));
                break;
            case R.id.searchButton:
                buttonsLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                edit_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the keyboard open for the search field. The back button toggles it again
                // to hide it.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;

            case R.id.backButton:
                buttonsLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                // Restores the unfiltered data when search closes. The text in the search field is
                // left as it is.
                newsAdapter.resetData();
                newsAdapter.notifyDataSetChanged();
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;


            default:
                break;
        }

    }

}
