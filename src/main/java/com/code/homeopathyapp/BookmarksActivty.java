/*
 * Lists the saved bookmarks from the local database under a back-enabled action bar. The database
 * is initialised with the application context, then the list is read once in onCreate, and the
 * list is registered for a context menu on every resume.
 */
package com.code.homeopathyapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.code.adapters.BookmarkAdapter;
import com.code.db.DatabaseManager;
import com.code.model.Bookmark;

import java.util.List;

public class BookmarksActivty extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = "BookmarkActivty";
    private ListView bookmarkListView;
    private BookmarkAdapter bookmarkAdapter;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookmark);
		initDatabase();

		initActionBar("Bookmarks" ,true, false);
		navButton.setOnClickListener(this);
		// Search and add icons are hidden here. Taps on backButton reach onClick but match no
		// case, so they do nothing.
		searchButton.setVisibility(View.GONE);
		searchButton.setOnClickListener(this);
		addButton.setVisibility(View.GONE);
		backButton.setOnClickListener(this);

		bookmarkListView = (ListView) findViewById(R.id.bookmarkList);

        // Read only here, so bookmarks changed elsewhere appear only when this screen is created
        // again.
        updateBookmarkAdapter(DatabaseManager.getInstance(this).getAllBookmark());

    }

    
    public void initDatabase()
    {
		DatabaseManager.init(this.getApplicationContext());
    }
    
    @Override
    protected void onResume() {
		super.onResume();
  

		registerForContextMenu(bookmarkListView);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
		case R.id.title_text:
		case R.id.navButton:
			finish();
			break;
		
		default:
			break;
        }
    }

    private void updateBookmarkAdapter(List<Bookmark> bookmarks)
	{
		// A null list leaves the view without any adapter.
		if(bookmarks != null)
		{
            bookmarkAdapter= new BookmarkAdapter(this, bookmarks);
            bookmarkListView.setAdapter(bookmarkAdapter);
        }
    }

	@Override
	public void onDestroy()
	{		
		super.onDestroy();
	}



}
