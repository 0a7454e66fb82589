/*
 * Shows one forum blog, read from the local database by the BLOG_ID extra, together with its
 * comments, and lets the user post comments; only the two moderator accounts checked in onCreate
 * get the delete button. fetchBlogInfo fills the views and the comment list from the database,
 * while fetchBlogcomments, submitComment and deleteBlog send requests through BaseWebServiceRunner
 * with this activity as listener. Replies arrive in onBaseWebServicePostExecute, which stores
 * returned comments and rebuilds the adapter. After each rebuild setListViewHeightBasedOnChildren
 * resizes the list so all its rows are laid out at full height.
 */
package com.code.homeopathyapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.code.adapters.BlogCommentsAdapter;
import com.code.db.DatabaseManager;
import com.code.model.Blog;
import com.code.model.BlogComment;
import com.code.model.SyncCommentReq;
import com.code.model.User;
import com.code.utils.SharedPreferenceConnector;
import com.code.utils.TransUtils;
import com.code.utils.Utils;
import com.code.utils.ui.OnlineImageLoader;
import com.code.utils.ui.RoundedImageView;
import com.code.webservice.BaseWS;
import com.code.webservice.BaseWebServiceRunner;
import com.code.webservice.SyncBlogCommentsWS;
import com.code.webservice.SyncBlogsWS;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BlogInfoActivity extends BaseActivity implements View.OnClickListener, BaseWebServiceRunner.BaseWebServiceListner
{
    private static final String TAG = "BlogInfoActivity";
		private TextView blog_title, blog_date, blog_desc, blog_author;
	    private RoundedImageView blog_author_image;
	    private ImageView blog_image;
		private DatabaseManager manager;
		/**
		 * Starts as an empty Blog so the comment requests can read an id even with no BLOG_ID
		 * extra; fetchBlogInfo replaces it with the stored row.
		 */
		private Blog blog=new Blog();
		public OnlineImageLoader imageLoader;
		String titleValue;
		String descValue;
		private EditText edit_comment; 
		private BlogCommentsAdapter commentsAdapter;
		private ListView commentListView;
		private BlogComment comments;
		private User user;
		private ScrollView scroll;
		/**
		 * Once true, any service result that is not a comment result is treated as the delete
		 * result.
		 */
		private boolean isDeleteClicked=false;

		    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blog_info);

		
		initUI();
		imageLoader = new OnlineImageLoader(getApplicationContext());
		
        // initActionBar must run before the listener lines below, since navButton, mTitleTextView
        // and deleteButton are null until it fills them.
        initActionBar("Forum Info" ,true, false);
		
		navButton.setOnClickListener(this);
		    mTitleTextView.setOnClickListener(this);

		// Only moderator accounts may delete a blog
		if(SharedPreferenceConnector.readString(BlogInfoActivity.this,"emailOfUser","").equalsIgnoreCase("forum.admin@mail.example")||SharedPreferenceConnector.readString(BlogInfoActivity.this,"emailOfUser","").equalsIgnoreCase("moderator@clinic.example")){
			deleteButton.setVisibility(View.VISIBLE);
		}else{
			deleteButton.setVisibility(View.GONE);
		}
		// The listener is attached even when the button is hidden; a GONE view receives no taps.
		deleteButton.setOnClickListener(this);
		commentListView = (ListView) findViewById(R.id.commentsList);
		// fetchBlogInfo must run first: it loads blog, whose id the comments request sends.
		fetchBlogInfo();
		fetchBlogcomments();

    }
		    
	@Override
	protected void onResume() {
					Log.d(TAG, "onResume.......");
					// On first launch both onCreate and onResume run, so each fetch happens twice;
					// later resumes refresh the blog and comments on return to this screen.
					fetchBlogInfo();
					fetchBlogcomments();

		super.onResume();
	}



    /**
     * Any failure, such as get(0) on an empty result for the id or a created date shorter than ten
     * characters, lands in the outer catch and stops filling the remaining views.
     */
    private void fetchBlogInfo()
      {
    	try{
    		if(getIntent().hasExtra("BLOG_ID"))
    		{
    			String blog_id = getIntent().getStringExtra("BLOG_ID");
    			blog = DatabaseManager.getInstance(this).getBlogById(blog_id).get(0);
    			blog_title.setText(blog.getTitle());

				// Only the leading yyyy-MM-dd part is kept and rewritten as dd-MM-yyyy, so the day
				// comes first and the year last. If parsing fails, new_date stays null and that
				// null is what the date view receives.
				String old_date=blog.getCreated_date().substring(0,10);

				String new_date = null;
				try {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
					Date tempDate = simpleDateFormat.parse(old_date);

					SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd-MM-yyyy");
					new_date = outputDateFormat.format(tempDate);


				} catch (ParseException e1) {
					e1.printStackTrace();
				}

    			blog_date.setText(new_date);
    			blog_desc.setText(blog.getDescription());
    			blog_author.setText(blog.getUser_fullname());
    			imageLoader.displayImage(blog.getUser_profilepic(), blog_author_image);
				// The header image comes only from a local file named blog_ plus the id and .jpg
				// under TransUtils.imagePath; when that file is absent the image view is left as
				// it is.
				if(TransUtils.isImageExist("blog_"+blog.getBlog_id(), this)){
					Bitmap bitmap = BitmapFactory.decodeFile(TransUtils.imagePath(this)+"/blog_"+blog.getBlog_id()+".jpg", null);
					blog_image.setImageBitmap(bitmap);
				}

				// Locally stored comments are shown at once; the server list requested by
				// fetchBlogcomments replaces them when it arrives. An empty local list leaves the
				// current adapter in place.
				List<BlogComment> blogComments = DatabaseManager.getInstance(this).getBlogCommentByBlogId(blog_id);
				if(blogComments.size()==0) {

				}else{
					Log.e("Total size of List",""+blogComments.size());
					updateCommentsAdapter(blogComments);
					setListViewHeightBasedOnChildren(commentListView);
				}
    			}
    	}catch(Exception e)
    	{
    		e.printStackTrace();
    	}

    }

	private void initUI() {
		blog_image = (ImageView) findViewById(R.id.blog_image);
		blog_title = (TextView) findViewById(R.id.blog_title);
		blog_date = (TextView) findViewById(R.id.blog_date);
		blog_desc = (TextView) findViewById(R.id.blog_desc);
		blog_author_image = (RoundedImageView) findViewById(R.id.author_profile);
		blog_author = (TextView) findViewById(R.id.blog_author);
		scroll = (ScrollView) findViewById(R.id.scroll);
		// The ScrollView takes focus ahead of its children, so the comment field is not the first
		// view to receive focus.
		scroll.setFocusableInTouchMode(true);
		scroll.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		edit_comment=(EditText)findViewById(R.id.edit_comment);
		edit_comment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
			
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
			}

			@Override
			public void afterTextChanged(Editable s) 
			{
				// Typographic double quotes become plain double quotes and the long dash becomes a
				// hyphen. Writing the text back fires this watcher again, but the second pass
				// changes nothing, so the equality check stops the loop; the cursor is moved to
				// the end because setText resets it.
				String result = s .toString(). replaceAll("“", "\"");
				result = result.replaceAll("”", "\"");
				result = result.replaceAll("—", "-");
				result = result.replaceAll("-", "-");
				result = result.replaceAll("'", "'");
				if(!s.toString().equals(result)) {
					edit_comment.setText(result);
					edit_comment.setSelection(result.length());
				}
			}
		});

		findViewById(R.id.submit_comment).setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause.......");

		super.onPause();
	}



    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.submit_comment:
				// Connectivity is checked before the text, so offline taps only show the toast and
				// never validate or send the comment.
				if(Utils.isConnectedToInternet(this)){
					// setError with a drawable draws the icon at the drawable's bounds, so they
					// are set here to its intrinsic size.
					Drawable error_indicator = getResources().getDrawable(R.drawable.ic_indicator_error_field);
					int right = error_indicator.getIntrinsicWidth();
					int bottom = error_indicator.getIntrinsicHeight();
					error_indicator.setBounds(new Rect(0, 0, right,
							bottom));
					String comment;
					comment = edit_comment.getText().toString();

				if(!Utils.isNullOrEmpty(comment)){

					submitComment(comment);

				}else{

					edit_comment.requestFocus();
					edit_comment.setError(getString(R.string.err_comment_empty),
							error_indicator);
				}
			  }else{
					Toast.makeText(this, "Internet connection is not available", Toast.LENGTH_SHORT).show();
			   }

				break;

			case R.id.title_text:
			case R.id.navButton:

				// When opened from a notification, the home screen is started with CLEAR_TOP and
				// NEW_TASK so that it is what remains after this screen finishes.
				if(getIntent().hasExtra("isComingFromNotification"))
				{
					Intent resultIntent = new Intent(this, HomeActivity.class);
					resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(resultIntent);
					finish();
				}
				finish();
				
				break;
			case R.id.deleteButton:
				// Set on tap, before the user confirms; nothing in this class clears it. A failed
				// delete result then shows the delete error toast.
				isDeleteClicked=true;
				// The delete itself only runs from the dialog's positive button; Cancel just
				// closes the dialog.
				AlertDialog.Builder diaBox = AskOption();
				diaBox.show();
				break;
			default:
				break;
        }
    }
	private AlertDialog.Builder AskOption()
	{
		ContextThemeWrapper ctw = new ContextThemeWrapper( this, R.style.Theme_AlertDialog);
		AlertDialog.Builder myQuittingDialogBox =
				new AlertDialog.Builder(ctw);


		//set title and message
		myQuittingDialogBox.setTitle(getResources().getString(R.string.confirmation));
		myQuittingDialogBox.setMessage(getResources().getString(R.string.msg));

		//set option buttons
		myQuittingDialogBox.setPositiveButton("Delete",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The server delete runs in the background while the local row is removed
						// and the screen closed at once, without waiting for the reply.
						deleteBlog();

						DatabaseManager.getInstance(getApplication()).deleteBlog(getIntent().getStringExtra("BLOG_ID"));

						finish();
					}
				});



		myQuittingDialogBox.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		myQuittingDialogBox.create();
		return myQuittingDialogBox;
	}
	/**
	 * Sends the blog held in the field, so it relies on fetchBlogInfo having loaded it.
	 */
	private void deleteBlog() {
		BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner(this);
		SyncBlogsWS syncBlogsWS = new SyncBlogsWS(this, blog, SyncBlogsWS.SyncBlogsType.DELETE);
		SyncBlogsWS[] params = { syncBlogsWS };
		webServiceRunner.execute(params);
	}

	public void submitComment(String comment){
		Log.e("Comment to submit",comment);
		BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner(this);

		SyncCommentReq commentReq = new SyncCommentReq();
		// The user id falls back to "0" when none is stored; the full name is the stored first and
		// last names joined by one space.
		commentReq.setUser_id(SharedPreferenceConnector.readString(this,"userIDFromServer","0"));
		commentReq.setUserFullName(SharedPreferenceConnector.readString(this,"firstNameOfUser",null)+" "+SharedPreferenceConnector.readString(this,"lastNameOfUser",null));
		commentReq.setUserPicURL(SharedPreferenceConnector.readString(this,"photoUrlOfUser",null));
		commentReq.setComment(comment);
		commentReq.setBlog_id(blog.getBlog_id());

		SyncBlogCommentsWS syncCommentsWS = new SyncBlogCommentsWS(this, commentReq, SyncBlogCommentsWS.SyncCommentsType.ADD);
		SyncBlogCommentsWS[] params = { syncCommentsWS };
		webServiceRunner.execute(params);
		// The refresh is a separate request. The new comment appears only if the server has stored
		// it by the time that GET is answered. The text is cleared once the comment is posted.
		fetchBlogcomments();

	}

	public void fetchBlogcomments(){
		BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner(this);

		// Only the blog id is set, so the GET asks for the whole comment list of this blog.
		SyncCommentReq comment = new SyncCommentReq();
		comment.setBlog_id(blog.getBlog_id());

		SyncBlogCommentsWS syncCommentsWS = new SyncBlogCommentsWS(this, comment, SyncBlogCommentsWS.SyncCommentsType.GET);
		SyncBlogCommentsWS[] params = { syncCommentsWS };
		webServiceRunner.execute(params);

	}

    @Override
    public void onStart() {
	Log.d(TAG, "onStart.......");
	super.onStart();
    }
    
    @Override
    public void onStop()
    {
	Log.d(TAG, "onStop.......");    	
	super.onStop();
    }
    
    @Override
    public void onDestroy(){
	Log.d(TAG, "onDestroy.......");    	
	super.onDestroy();
    }
    
  



	@Override
	public void onBaseWebServicePreExecute() {
	}

	@Override
	public void onBaseWebServicePostExecute(BaseWS result) {

		// On SUCCESS the server's comment list is written to the database and replaces the
		// adapter. A failed post keeps its text and says so, as does a failed delete.
		if(result instanceof SyncBlogCommentsWS) {
			SyncBlogCommentsWS webService = (SyncBlogCommentsWS) result;
			switch (webService.getStatus()) {
				case SUCCESS:
					if(webService.getType() == SyncBlogCommentsWS.SyncCommentsType.ADD) {
						edit_comment.setText("");
					}
					List<BlogComment> blogComments = webService.getResponse().getComments();
					DatabaseManager.getInstance(this).syncBlogCommentToDB(blogComments);
					updateCommentsAdapter(blogComments);
					Log.d(TAG,"In BlogInfoActivity, comments list size :"+blogComments.size());
					break;
				default:
					if(webService.getType() == SyncBlogCommentsWS.SyncCommentsType.ADD)
					{
						Toast.makeText(this,"Error while posting comment",Toast.LENGTH_SHORT).show();
					}
					break;

			}
		} else if(isDeleteClicked && result.getStatus() != BaseWS.BASE_WS_STATUS.SUCCESS) {
			Toast.makeText(this,"Error while deleting blog",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onProgressBaseWebService(BaseWS intermediateResult) {

	}

	private void updateCommentsAdapter(List<BlogComment> comments)
	{
		// A null list is ignored. Each call builds a new adapter rather than updating the old one,
		// then resizes the list to fit the new rows.
		if(comments != null) {
			commentsAdapter = new BlogCommentsAdapter(this, comments);
			commentListView.setAdapter(commentsAdapter);
			commentsAdapter.notifyDataSetChanged();
			setListViewHeightBasedOnChildren(commentListView);
		}
	}
	/**
	 * Example: three rows measuring 120, 80 and 100 pixels with a 2-pixel divider give 300 + 2 × 2
	 * = 304 pixels. Rows are measured at up to the list's current width with unlimited height, and
	 * that width is zero before the list's first layout pass.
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
			// The previous row view is passed back as the recycled view, so the adapter may reuse
			// one view for every measurement.
			view = listAdapter.getView(i, view, listView);
			if (i == 0) {

				view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT) );
			}
			view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, hence count minus one.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();


	}
}
