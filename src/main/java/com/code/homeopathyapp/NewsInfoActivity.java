/*
 * Shows one stored news item, chosen by the NEWS_ID intent extra, and lets the user like, bookmark
 * and comment on it; two listed accounts can also delete it. onCreate wires the action-bar buttons
 * inherited from BaseActivity and binds the views in initUI. It then fills the views from the
 * local database in fetchNewsInfo, starts a comment fetch and marks the item viewed; onResume
 * refills the views. Comment, delete and like-count requests go through BaseWebServiceRunner,
 * whose results return to onBaseWebServicePostExecute, while the per-user like goes through a
 * direct Retrofit call. Every handler shares the news field, which holds a blank News until
 * fetchNewsInfo loads a row.
 */
package com.code.homeopathyapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.code.adapters.CommentsAdapter;
import com.code.db.DatabaseManager;
import com.code.model.Bookmark;
import com.code.model.Comment;
import com.code.model.Like;
import com.code.model.Like_fetchId;
import com.code.model.News;
import com.code.model.SyncCommentReq;
import com.code.utils.SharedPreferenceConnector;
import com.code.utils.TransUtils;
import com.code.utils.Utils;
import com.code.webservice.AdvertiseAPI;
import com.code.webservice.BaseWS;
import com.code.webservice.BaseWebServiceRunner;
import com.code.webservice.SyncCommentsWS;
import com.code.webservice.SyncNewsWS;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewsInfoActivity extends BaseActivity implements View.OnClickListener, BaseWebServiceRunner.BaseWebServiceListner {
	private News news = new News();

	private static final String TAG = "NewsInfoActivity";

	private TextView news_title, news_date, news_desc, news_shortDesc;
	private TextView read_source, read_source_info;
	private ImageView news_image;
	private EditText edit_comment;
	private ListView commentListView;
	private CommentsAdapter commentsAdapter;
	/**
	 * Set only by the dialog's Delete button. onBaseWebServicePostExecute checks it so that
	 * SyncNewsWS results from like-count updates neither close the screen nor show the delete
	 * error.
	 */
	private boolean isDeleteClicked = false;
	/* ROOT_URL for webservice_Like is defined below ----- */
	private String ROOT_URL = "https://server.vendor.example/";
	private TextView news_likes;

	private static final String MyPREFERENCES = null;
	private String email;
	private TextView company_name;
	/**
	 * True when the next like press should add a like. fetchNewsInfo sets it from whether the
	 * local Like table has a row for this news, and each press flips it.
	 */
	private boolean isLike = true;

	String titleValue;
	String shortDescValue;
	String descValue;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_info);
		initActionBar("", true, false);
		navButton.setOnClickListener(this);
		mTitleTextView.setOnClickListener(this);

		// Only these two accounts, compared case-insensitively, see the delete option. The stored
		// email defaults to an empty string, so the comparison never runs on null.
		if(SharedPreferenceConnector.readString(this,"emailOfUser", "").equalsIgnoreCase("admin.one@mail.example")
				|| SharedPreferenceConnector.readString(this,"emailOfUser", "").equalsIgnoreCase("admin.two@mail.example")) {
			deleteButtonforoption.setVisibility(View.VISIBLE);
		}
		else
			deleteButtonforoption.setVisibility(View.GONE);

		optionsMenuLayout.setVisibility(View.VISIBLE);
		bookmarkButton.setOnClickListener(this);
		// images
		likeButton.setOnClickListener(this);

		deleteButtonforoption.setOnClickListener(this);

		company_name = (TextView) findViewById(R.id.company_name);
		company_name.setOnClickListener(this);

		initUI();

		// These calls must stay in this order: fetchNewscomments and markAsViewd both read
		// news.getNews_id(), and markAsViewd writes the whole news object back, so the item has to
		// be loaded first.
		fetchNewsInfo();
		fetchNewscomments();

		markAsViewd();
	}



	@Override
	protected void onResume() {
		Log.d(TAG, "onResume.......");

		// Reloads from the database so the like count and the like and bookmark icons match the
		// stored state; on first start this repeats the load already done in onCreate.
		fetchNewsInfo();

		super.onResume();
	}

	private void fetchNewsInfo() {

		// Any exception is caught and logged, and the views keep what they showed before. This
		// includes an empty result from getNewsById or a date string shorter than ten characters.
		try {
			if (getIntent().hasExtra("NEWS_ID")) {
				SharedPreferences selected = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
				String liked = selected.getString("Likes", null);
				Log.e("Likes_id", "" + liked);
				String[] likedIDS = null;
				// Likes is read as a comma-separated list of news ids; if the current id appears
				// in it, the like button background is set to the selected icon.
				if (liked != null) {
					likedIDS = liked.split(",");
				}
				email = SharedPreferenceConnector.readString(getBaseContext(),"emailOfUser", "");

				if (likedIDS != null) {
					for (int i = 0; i < likedIDS.length; i++) {
						if (getIntent().getStringExtra("NEWS_ID").equals(likedIDS[i])) {
							likeButton.setBackgroundResource(R.drawable.icon_like_selected);
						}
					}
				}


				// Takes the first row returned for the id; an empty list throws here and lands in
				// the outer catch.
				news = DatabaseManager.getInstance(this).getNewsById(getIntent().getStringExtra("NEWS_ID")).get(0);
				if (news != null) {
					news_likes.setText("Total Likes : " +news.getLikes());
					// The first ten characters are read as year-month-day and re-emitted as
					// day-month-year. On a parse failure new_date stays null and the date view
					// gets null text.
					String old_date = news.getDate_created().substring(0, 10);
					String new_date = null;
					try {
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
						Date tempDate = simpleDateFormat.parse(old_date);
						SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd-MM-yyyy");
						new_date = outputDateFormat.format(tempDate);
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					news_date.setText(new_date);
					news_title.setText(news.getTitle());
					news_shortDesc.setText(news.getShort_desc());
					news_desc.setText(news.getDesc());
					read_source_info.setText(news.getRead_source());
					read_source_info.setPaintFlags(read_source_info.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


					if(news.getRead_source() == null || news.getRead_source().trim().isEmpty()) {
						read_source.setVisibility(View.GONE);
					}

					// The image is loaded only when the flag is "1" and the cached file
					// news_<id>.jpg exists under TransUtils.imagePath. Without the flag the image
					// view is hidden, and the title gets 60 px of top padding instead.
					if (news.getIsImageAvail().equals("1")) {
						if(TransUtils.isImageExist("news_" + news.getNews_id(), this)){
							Bitmap bitmap = BitmapFactory.decodeFile(TransUtils.imagePath(this) + "/news_"+news.getNews_id() + ".jpg", null); news_image.setImageBitmap(bitmap);
						}
					}else{
						news_image.setVisibility(View.GONE);
						news_title.setPadding(20, 60, 20, 20);
					}
				}

				if (DatabaseManager.getInstance(this).getBookmarkByNewsId(news.getNews_id()).size() != 0) {
					bookmarkButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_bookmark_selected));
				} else {
					bookmarkButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_bookmark));
				}

				// A stored Like row means the user already liked this item, so the next press must
				// unlike it.
				isLike = DatabaseManager.getInstance(this).getLikeByNewsId(news.getNews_id()).size() == 0;
				if (!isLike) {
					likeButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_like_selected));
				} else {
					likeButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_like));
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initUI() {
		news_likes = (TextView) findViewById(R.id.news_likes);
		news_date = (TextView) findViewById(R.id.news_date);
		news_image = (ImageView) findViewById(R.id.news_image);
		news_title = (TextView) findViewById(R.id.news_title);
		news_shortDesc = (TextView) findViewById(R.id.news_shortdesc);
		news_desc = (TextView) findViewById(R.id.news_desc);
		read_source = (TextView) findViewById(R.id.read_source_button);
		read_source_info = (TextView) findViewById(R.id.read_source_button_info);
		edit_comment = (EditText) findViewById(R.id.edit_comment);
		commentListView = (ListView) findViewById(R.id.commentsList);
		View submit_comment = findViewById(R.id.submit_comment);
		submit_comment.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause.......");

		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.submit_comment:
			{
				// setError draws the supplied icon only once it has bounds, so they are set from
				// the drawable's intrinsic size.
				Drawable error_indicator = getResources().getDrawable(R.drawable.ic_indicator_error_field);
				int right = error_indicator.getIntrinsicHeight();
				int bottom = error_indicator.getIntrinsicWidth();
				error_indicator.setBounds(new Rect(0, 0, right, bottom));

				String comment = edit_comment.getText().toString();
				// An empty comment sends nothing; the field takes focus and shows the error
				// instead.
				if(Utils.isNullOrEmpty(comment)) {
					edit_comment.requestFocus();
					edit_comment.setError(getString(R.string.err_comment_empty), error_indicator);
				}
				else
					submitComment(comment);
				break;
			}

			case R.id.company_name:
			{

				String url = "http://www.vendor.example/";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				break;
			}

			case R.id.title_text : case R.id.navButton : {
				// When the intent carries isComingFromNotification, HomeActivity is launched
				// first. CLEAR_TOP drops activities above an existing instance. Either way this
				// screen then closes.
				if (getIntent().hasExtra("isComingFromNotification")) {
					Intent resultIntent = new Intent(this, HomeActivity.class);
					resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(resultIntent);
					finish();

				}

				finish();
				break;
			}

			case R.id.bookmarkButton : {
				// Toggles the bookmark: an existing row for this news is removed, otherwise a new
				// one is added, and the icon follows.
				List<Bookmark> bookmark_temp = DatabaseManager.getInstance(this).getBookmarkByNewsId(news.getNews_id());
				if (bookmark_temp.size() != 0) {
					bookmarkButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_bookmark));
					DatabaseManager.getInstance(this).removeBookmark(bookmark_temp.get(0));
				} else {
					bookmarkButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_bookmark_selected));
					Bookmark bookmark = new Bookmark();
					bookmark.setNews_id(news.getNews_id());
					DatabaseManager.getInstance(this).addBookmark(bookmark);
				}
				break;
			}
			case R.id.likeButton : {

				// like_temp is read before anything changes. The isLike branch sends the per-user
				// like or unlike through postUserLike and flips isLike. The like_temp branch then
				// toggles the local Like row and sends the count update, and its icon choice
				// overrides the earlier one. Example: first press with no row and isLike true
				// calls postUserLike(true), sets isLike to false, adds a row and calls
				// update_likes(true).
				List<Like> like_temp = DatabaseManager.getInstance(this).getLikeByNewsId(news.getNews_id());
				email = SharedPreferenceConnector.readString(getBaseContext(),"emailOfUser", "");
				Log.e("User Email","" + email);
				if(isLike) {
					likeButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_like_selected));
					postUserLike(true, email, news.getNews_id());
					isLike = false;
					Log.e("Like","true" +news.getNews_id());
				}else {
					likeButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_like));
					postUserLike(false, email, news.getNews_id());
					isLike = true;
					Log.e("Like","false"+news.getNews_id());
				}

				if (like_temp.size() != 0) {
					likeButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_like));
					DatabaseManager.getInstance(this).removeLike(like_temp.get(0));

					update_likes(false, news.getNews_id());
				} else {
					likeButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_like_selected));
					Like like = new Like();
					like.setNews_id(news.getNews_id());
					DatabaseManager.getInstance(this).addLike(like);

					update_likes(true, news.getNews_id());
				}
				break;
			}

			case R.id.deleteButtonforoption : {
				AlertDialog.Builder diaBox = AskOption();
				diaBox.show();
				break;
			}

			default: {
				break;
			}

		}
	}

	/*------- updates likes for each news  -------- */
	private void update_likes(boolean isLike, String news_id) {

		// Only the id and an isLike string of "true" or "false" are sent, as a SyncNewsWS UPDATE.
		// The result reaches onBaseWebServicePostExecute, which ignores it unless isDeleteClicked
		// is set.
		News n = new News();
		n.setNews_id(news_id);
		if(isLike)
			n.setIsLike("true");
		else
			n.setIsLike("false");
		// Object of BaseWebServiceRunner
		BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner(this);
		SyncNewsWS syncNewsWS = new SyncNewsWS(this, n, SyncNewsWS.SyncNewsType.UPDATE);
		webServiceRunner.execute(syncNewsWS);
	}

	private void postUserLike(boolean isLike, String email, String news_id) {
		// A RestAdapter is built on every call. The callbacks only log, so a failure leaves the
		// icon and isLike as the caller already changed them.
		RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(ROOT_URL).build();
		AdvertiseAPI api = restAdapter.create(AdvertiseAPI.class);
		api.updateLikes(isLike,email,news_id,new retrofit.Callback<List<Like_fetchId>>() {
			@Override
			public void failure(RetrofitError error) {
				Log.e("Liked","Liked Not Done"+error);

			}

			@Override
			public void success(List<Like_fetchId> like, Response response) {
				News n = new News();
				n.setIsLike("false");
				Log.e("Liked","Liked done");

			}
		});
	}

	private void openReadSource() {
		if (news.getRead_source() != null && !news.getRead_source().isEmpty()) {
			String url = news.getRead_source();
			if (!url.startsWith("http://") && !url.startsWith("https://")){
				url = "http://" + url;
			}
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(browserIntent);
		}
	}

	private void deleteNews() {
		// Object of BaseWebServiceRunner
		BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner(this);
		// Sends the whole loaded news object with type DELETE; onBaseWebServicePostExecute handles
		// the result.
		SyncNewsWS syncNewsWS = new SyncNewsWS(this, news, SyncNewsWS.SyncNewsType.DELETE);
		webServiceRunner.execute(syncNewsWS);
	}


	public void submitComment(String comment) {
		// Object of BaseWebServiceRunner

		BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner(this);
		// Builds the request from user data stored at login. The user id defaults to "0", and
		// missing first or last names default to null, which string concatenation renders as
		// "null".
		SyncCommentReq commentReq = new SyncCommentReq();
		commentReq.setUser_id(SharedPreferenceConnector.readString(this,"userIDFromServer", "0"));
		commentReq.setUserFullName(SharedPreferenceConnector.readString(this,"firstNameOfUser", null)+" "+SharedPreferenceConnector.readString(this,"lastNameOfUser", null));
		commentReq.setUserPicURL(SharedPreferenceConnector.readString(this,"photoUrlOfUser", null));
		commentReq.setComment(comment);
		commentReq.setNews_id(news.getNews_id());

		SyncCommentsWS syncCommentsWS = new SyncCommentsWS(this, commentReq, SyncCommentsWS.SyncCommentsType.ADD);
		webServiceRunner.execute(syncCommentsWS);
	}

	public void fetchNewscomments() {
		// Object of BaseWebServiceRunner
		BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner(this);
		// Sends only the news id with type GET; the comment list in the response replaces the one
		// shown.
		SyncCommentReq comment = new SyncCommentReq();
		comment.setNews_id(news.getNews_id());
		SyncCommentsWS syncCommentsWS = new SyncCommentsWS(this, comment, SyncCommentsWS.SyncCommentsType.GET);
		webServiceRunner.execute(syncCommentsWS);
	}

	private void markAsViewd() {
		// Persists the viewed flag by writing the whole current news object back through
		// updateNews.
		news.setIsViewd("1");
		DatabaseManager.getInstance(this).updateNews(news);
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
	public void onProgressBaseWebService(BaseWS intermediateResult) {

	}

	@Override
	public void onBaseWebServicePostExecute(BaseWS result) {
		// Both ADD and GET return the full comment list, which replaces the shown list. Only ADD
		// clears the input on success or shows a toast on failure, so a failed background fetch
		// stays silent.
		if(result instanceof SyncCommentsWS) {
			SyncCommentsWS webService = (SyncCommentsWS )result;
			switch (webService.getStatus()) {
				case SUCCESS:
					// the text is cleared once its comment is posted
					if(webService.getType() == SyncCommentsWS.SyncCommentsType.ADD)
						edit_comment.setText("");
					List<Comment> comments =webService.getResponse().getComments();
					updateCommentsAdapter(comments);
					Log.d(TAG, "In NewsInfoActivity, comments list size :"+comments.size());
					break;
				default:
					if(webService.getType() == SyncCommentsWS.SyncCommentsType.ADD)
						Toast.makeText(this,"Error while posting comment",Toast.LENGTH_SHORT).show();
					break;
			}
		}else if(result instanceof SyncNewsWS) {
			SyncNewsWS webService = (SyncNewsWS )result;
			// SyncNewsWS results also come from like-count updates, so closing the screen or
			// showing an error happens only after a delete was confirmed.
			switch (webService.getStatus()) {
				case SUCCESS:
					if(isDeleteClicked)
						finish();
					break;
				default:
					if(isDeleteClicked)
						Toast.makeText(this,"Error while deleting news",Toast.LENGTH_SHORT).show();
					break;
			}
		}
	}

	private AlertDialog.Builder AskOption(){
		ContextThemeWrapper ctw = new ContextThemeWrapper( this, R.style.Theme_AlertDialog);
		AlertDialog.Builder myQuittingDialogBox =new AlertDialog.Builder(ctw);
		myQuittingDialogBox.setTitle(getResources().getString(R.string.confirmation));
		myQuittingDialogBox
				.setMessage(getResources().getString(R.string.msg));


		// Delete sets isDeleteClicked and sends the server delete, then removes the local row and
		// its bookmarks. It finishes at once, without waiting for the server result.
		myQuittingDialogBox.setPositiveButton("Delete",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(getApplication(), "Deleted", Toast.LENGTH_LONG).show();
						isDeleteClicked = true;
						deleteNews();
						String id = getIntent().getStringExtra("NEWS_ID");
						boolean delete = DatabaseManager.getInstance(getApplication()).deleteNews(id);
						// its bookmarks go with it, as the Bookmarks screen shows only stored news
						for (Bookmark bookmark : DatabaseManager.getInstance(getApplication()).getBookmarkByNewsId(id)) {
							DatabaseManager.getInstance(getApplication()).removeBookmark(bookmark);
						}
						if (delete) {

							Log.e("Image  news_" + id, "Deleted");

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

	private void updateCommentsAdapter(List<Comment> comments) {
		if(comments !=null) {
			// A new adapter is created for each list, then the list view is resized to fit every
			// row.
			commentsAdapter = new CommentsAdapter(this, comments );
			commentListView.setAdapter(commentsAdapter);
			setListViewHeightBasedOnChildren(commentListView);
		}
	}

	/**
	 * Sizes the list view so it shows every row with no scrolling of its own. Each row is measured
	 * at the list's width with AT_MOST and with unlimited height, and the previous row view is
	 * passed in as convertView. Example: rows of 80, 100 and 90 px with a 2 px divider give 270 +
	 * 2 × 2 = 274 px.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		int totalHeight = 0;
		View view = null;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			view = listAdapter.getView(i, view, listView);
			if (i == 0)
				view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

			view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes this activity; when opened from a notification,
		// HomeActivity is also started so the user lands on it.
		super.onBackPressed();

		if (getIntent().hasExtra("isComingFromNotification")) {
			Intent resultIntent = new Intent(this, HomeActivity.class);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(resultIntent);
			finish();

		}

		finish();
	}
}
