/*
 * Gives the app's screens a shared custom action bar and a blocking progress dialog. Subclasses
 * call initActionBar after setContentView. It inflates the bar and fills the protected view
 * fields, which stay null until then, and subclasses then attach their own listeners to those
 * fields. showProgressDialog and dismissDialog both work on the single dialog made in onCreate,
 * and a Handler schedules that dialog's automatic dismissal. onDestroy cancels pending timers and
 * closes the dialog before the activity goes away.
 */
package com.code.homeopathyapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BaseActivity extends ActionBarActivity
{
    /**
     * Created in onCreate, so dismissDialog needs onCreate to have run; showProgressDialog checks
     * for null instead.
     */
    private ProgressDialog progressDialog;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the activity, and the dismiss timers run on that thread.
     */
    private final Handler handler = new Handler();

    /**
     * These view fields are assigned only by initActionBar and are null before it runs.
     */
    protected RelativeLayout buttonsLayout, searchLayout, notificationLayout;
    protected TextView mTitleTextView, backButton,notificationCount;
    protected ImageButton navButton;
    protected ImageView searchButton,bookmarkButton,likeButton,deleteButton,deleteButtonforoption,addButton;
	protected EditText edit_search;
	protected LinearLayout optionsMenuLayout;

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	protected void onStart()
    {
        super.onStart();

    }

    protected void onResume()
    {
        super.onResume();

    }

    protected void onPause()
    {
        super.onPause();
    }

    protected void onStop()
    {
        super.onStop();
    }
    
    
    @Override
    protected void onDestroy()
    {
    	// The dialog goes with its screen, and so do the timers that would dismiss it later.
    	handler.removeCallbacksAndMessages(null);
    	dismissDialog();
    	super.onDestroy();
    }
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		return super.onTouchEvent(event);
	}
	@Override 
	public void onBackPressed() { 
		super.onBackPressed(); 
	 
	} 
    /**
     * Example: BlogInfoActivity passes "Forum Info", true, false, which gives the back icon, that
     * title text and the blue900 background. The title is written only when isBackEnabled is true
     * and title is not null; otherwise the layout's own text stays.
     */
    protected void initActionBar(String title, boolean isBackEnabled, boolean isActionBarTransparent) 
    {
	        ActionBar aBar = getSupportActionBar();
	        aBar.setBackgroundDrawable(null);
	        // The default title and home icon are turned off so only the inflated custom view
	        // appears in the bar.
	        aBar.setDisplayShowTitleEnabled(false);
	        aBar.setDisplayShowHomeEnabled(false);

		if (isActionBarTransparent) {
			aBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#aa000000")));
		} else {
			aBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue900)));
		}

		// Inflated with no parent; the action bar takes it as its child through setCustomView
		// below.
		View customView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar, null);

		buttonsLayout = (RelativeLayout) customView.findViewById(R.id.buttonsLayout);
		notificationLayout = (RelativeLayout) customView.findViewById(R.id.notificationLayout);
		notificationCount = (TextView) customView.findViewById(R.id.notificationCount);
		mTitleTextView = (TextView) customView.findViewById(R.id.title_text);
		navButton = (ImageButton) customView.findViewById(R.id.navButton);
		searchButton = (ImageView) customView.findViewById(R.id.searchButton);
		addButton = (ImageView) customView.findViewById(R.id.addButton);
		deleteButton = (ImageView) customView.findViewById(R.id.deleteButton);
		searchLayout = (RelativeLayout) customView.findViewById(R.id.searchLayout);
		edit_search=(EditText)customView.findViewById(R.id.searchTxt);
		backButton = (TextView) customView.findViewById(R.id.backButton);
		optionsMenuLayout=(LinearLayout)customView.findViewById(R.id.options_menu);
		bookmarkButton=(ImageView)customView.findViewById(R.id.bookmarkButton);
		likeButton=(ImageView)customView.findViewById(R.id.likeButton);
		deleteButtonforoption=(ImageView)customView.findViewById(R.id.deleteButtonforoption);


		if (isBackEnabled) {
			navButton.setImageResource(R.drawable.back_nav_icon);
			if (title != null) {
				mTitleTextView.setText(title);
			}
		}

		aBar.setCustomView(customView);
		// The custom view is only displayed once this display option is enabled.
		aBar.setDisplayShowCustomEnabled(true);


		}

    protected void showProgressDialog(String message)
    {
        if(progressDialog != null)
        {
            progressDialog.setTitle("Please wait...");
            progressDialog.setMessage(message);
            // Not cancelable, so the back key does not close it; only dismissDialog, the timer
            // below or onDestroy do.
            progressDialog.setCancelable(false);
            progressDialog.show();
            
            // Auto-dismiss the dialog after 8 seconds
            // Every call posts its own timer, so a timer from an earlier call can dismiss a dialog
            // shown by a later call.
            handler.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            }, 8 * 1000);
        }
    }

    /**
     * Checks isShowing first so it can be called whether or not a dialog is up, as onDestroy does.
     */
    protected void dismissDialog()
    {
        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
		}
    }
}
