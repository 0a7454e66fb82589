/*
 * Shows the forum's blog posts in a list: stored posts from DatabaseManager appear at once, then a
 * web-service fetch through BaseWebServiceRunner replaces them and is written back to the
 * database. The fetch runs at start when online, on each onResume and on swipe-to-refresh. Its
 * result comes back in onBaseWebServicePostExecute, which stores the posts, rebuilds the adapter
 * and starts the image sync service. A search box filters the adapter as text changes. When the
 * intent carries isComingFromNotification, a progress dialog covers the fetch, and once the post
 * named by BLOG_ID is among the results, BlogInfoActivity opens for it and this screen finishes.
 */
package com.code.homeopathyapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.code.adapters.BlogsAdapter;
import com.code.db.DatabaseManager;
import com.code.model.Blog;
import com.code.service.SyncBlogImages;
import com.code.utils.Utils;
import com.code.webservice.BaseWS;
import com.code.webservice.BaseWebServiceRunner;
import com.code.webservice.SyncBlogsWS;

import java.util.Collections;
import java.util.List;

public class ForumActivity extends BaseActivity implements View.OnClickListener,
		BaseWebServiceRunner.BaseWebServiceListner {

	// The TAG for logging purpose
	private static final String TAG = "ForumActivity";
	private ListView blogListView;
	private BlogsAdapter blogAdapter;
	private SwipeRefreshLayout blogListViewRefresh;
	/**
	 * Set to true when a fetched blog's id equals the notification's BLOG_ID of this screen.
	 */
	boolean notifiedBlogFound;
	/**
	 * Per screen: once it has been incremented, this screen's later fetches do not jump to
	 * BlogInfoActivity again.
	 */
	public  int count = 0;
	private TextView company_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum);
		// Runs before the getInstance call below that reads the stored posts.
		initDatabase();
		initActionBar("Discussion", true, false);
		company_name =(TextView)findViewById(R.id.company_name);
		company_name.setOnClickListener(this);
		navButton.setOnClickListener(this);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(this);
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		// When text is typed set the adapter to filter data
				edit_search.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
						// Here count is the watcher's parameter, the number of characters
						// inserted, not the field. Fewer inserted than replaced means text was
						// removed; for example, a backspace gives count 0 and before 1. resetData
						// then runs first, so the shorter query is filtered starting from the
						// adapter's reset data.
						if (count < before) {
							blogAdapter.resetData();
						}
						blogAdapter.getFilter().filter(s.toString());
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
				
		// Swipe to refresh
				blogListViewRefresh = (SwipeRefreshLayout) findViewById(R.id.activity_main_blogswipe_refresh_layout);
				blogListView = (ListView) findViewById(R.id.blogslist);
				blogListViewRefresh
						.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
							@Override
							public void onRefresh() {
								// When offline, the spinner is stopped here, because no fetch will
								// reach onBaseWebServicePostExecute to stop it.
								if (Utils.isConnectedToInternet(ForumActivity.this)) {
									fetchBlogs();
								} else {
									Toast.makeText(ForumActivity.this,
											"Internet connection is not available",
											Toast.LENGTH_SHORT).show();
									blogListViewRefresh.setRefreshing(false);
								}
							}
						});
				// Stored posts fill the list before any network result arrives.
				List<Blog> blogs = DatabaseManager.getInstance(getApplicationContext())
						.getAllBlog();
				updateBlogsAdapter(blogs);
				if (Utils.isConnectedToInternet(getApplicationContext())) {
					fetchBlogs();
				} else {
					Toast.makeText(ForumActivity.this, "Please check network connection..",
							Toast.LENGTH_SHORT).show();
				}
		

	}

	public void initDatabase() {
		DatabaseManager.init(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches again whenever the screen comes back to the front, for example after
		// AddBlogActivity, so newly added posts can appear.
		fetchBlogs();
		registerForContextMenu(blogListView);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.company_name:
			String url = "http://www.company.example/";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			break;
		case R.id.navButton:
		case R.id.title_text:
			// A screen opened from a notification may have no home screen beneath it, so
			// HomeActivity is started first; CLEAR_TOP removes any screens stacked above an
			// existing HomeActivity.
			if(getIntent().hasExtra("isComingFromNotification")){
				Intent resultIntent = new Intent(this, HomeActivity.class);
				resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(resultIntent);
				finish();
				}
			finish();
			break;
			
		case R.id.addButton:
			startActivity(new Intent(this,AddBlogActivity.class));
			break;
		case R.id.searchButton:
			// Click listener for start search button
				buttonsLayout.setVisibility(View.GONE);
				searchLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.backButton:
				// Click listener for back button in search view
				buttonsLayout.setVisibility(View.VISIBLE);
				searchLayout.setVisibility(View.GONE);
				blogAdapter.resetData();
				break;
		}
	}

	// Fetch the blog post
	private void fetchBlogs() {
		
		// A new runner is made for each fetch, and this activity is its listener, so the result
		// arrives in onBaseWebServicePostExecute below.
		BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner(this);
		Blog blogReq = new Blog();
		blogReq.setCurrent_count("0");
		SyncBlogsWS blogsWS = new SyncBlogsWS(this, blogReq,
				SyncBlogsWS.SyncBlogsType.GET);
		SyncBlogsWS[] params = { blogsWS };
		webServiceRunner.execute(params);
	}

	// Fetching the image
	private void syncBlogImages() {

		Intent syncImageIntent = new Intent(this, SyncBlogImages.class);
		syncImageIntent.putExtra("syncImages", true);
		startService(syncImageIntent);
	}

	@Override
	public void onBaseWebServicePreExecute() {		
		// Only the notification path shows a dialog; a normal fetch relies on the stored posts
		// already being on screen.
		if(getIntent().hasExtra("isComingFromNotification")){
			showProgressDialog("Fetching Forum...");
		}
	}

	@Override
	public void onBaseWebServicePostExecute(BaseWS result) {
		if (result instanceof SyncBlogsWS) {
			SyncBlogsWS webService = (SyncBlogsWS) result;			
			switch (webService.getStatus()) {
			case SUCCESS:
				List<Blog> blogs = webService.getResponse().getBlogs();
				// Compares each fetched id with the BLOG_ID extra that
				// GCMNotificationIntentService put on the intent; once set, notifiedBlogFound
				// stays true for this screen.
				if(getIntent().hasExtra("isComingFromNotification")){
					for (int i = 0; i < blogs.size(); i++) {	
						Log.e("Blog Size", blogs.size() +"blog id"+ blogs.get(i).getBlog_id());
						if(blogs.get(i).getBlog_id().equals(getIntent().getStringExtra("BLOG_ID").toString())){
							notifiedBlogFound =true;
						}
					}
				}
				if(blogs == null || blogs.isEmpty()){
					Toast.makeText(getApplicationContext(), "No internet Connection", Toast.LENGTH_SHORT).show();
				}else{
					// Stored before updateBlogsAdapter reverses this same list in place, so the
					// database receives the server's order.
					DatabaseManager.getInstance(this).syncBlogToDB(blogs);	
					if(getIntent().hasExtra("isComingFromNotification")){
					// Because count starts at 0, only the first successful fetch that contains the
					// notified post moves on to BlogInfoActivity, which gets the same id and
					// notification flag.
					if(count==0 && notifiedBlogFound){
						dismissDialog();
						Intent resultIntent = new Intent(this, BlogInfoActivity.class);
						resultIntent.putExtra("BLOG_ID", "" +getIntent().getStringExtra("BLOG_ID").toString());
						resultIntent.putExtra("isComingFromNotification", "true");
						startActivity(resultIntent);
						dismissDialog();
						count++;
						finish();
					}
					}
					updateBlogsAdapter(blogs);
					syncBlogImages();
					Log.d(TAG,"In Forum activity, blog list size :"+blogs.size());
				// This break sits in the else branch; an empty result falls through to default,
				// which also breaks, so both paths reach the cleanup below.
				break;
				}
			default:
				break;
			}
		}
		// Runs for every result, including failures and other service types, so the swipe spinner
		// and the progress dialog always stop.
		blogListViewRefresh.setRefreshing(false);
		dismissDialog();
	}

	@Override
	public void onProgressBaseWebService(BaseWS intermediateResult) {

	}

	private void updateBlogsAdapter(List<Blog> blogs) {
		if (blogs != null) {
			// Reverses in place, so [A, B, C] becomes [C, B, A] and the caller's list changes too.
			// Each call replaces the adapter with a new one, and a null list leaves the current
			// adapter as it is.
			Collections.reverse(blogs);
			blogAdapter = new BlogsAdapter(ForumActivity.this,
					blogs);
			blogListView.setAdapter(blogAdapter);
			blogAdapter.notifyDataSetChanged();
			blogListView.setFastScrollEnabled(true);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
