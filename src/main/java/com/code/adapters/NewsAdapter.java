/*
 * Backs a list of news rows, each showing a title, an optional image read from local storage, and
 * bookmark and like toggles stored through DatabaseManager. getView builds a new row for each
 * call, asks the database for the current bookmark and like state to choose the icons, and starts
 * an ImageLoaderClass task that sets the image later on the UI thread. Toggling a like also sends
 * an UPDATE through SyncNewsWS, with this adapter as the runner's listener. NewsFilter switches
 * newsList between the constructor's list and database search results, and tapping a row or its
 * open button starts NewsInfoActivity.
 */
package com.code.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.db.DatabaseManager;
import com.code.homeopathyapp.NewsInfoActivity;
import com.code.homeopathyapp.R;
import com.code.model.Bookmark;
import com.code.model.Like;
import com.code.model.News;
import com.code.utils.TransUtils;
import com.code.utils.ui.ImageLoader;
import com.code.webservice.BaseWS;
import com.code.webservice.BaseWebServiceRunner;
import com.code.webservice.SyncNewsWS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewsAdapter extends BaseAdapter implements Filterable, BaseWebServiceRunner.BaseWebServiceListner {

	/**
	 * newsList is what the rows show and is reassigned by filtering. originalNewsList keeps the
	 * constructor's list so that an empty query or resetData can bring it back.
	 */
	private List<News> newsList, originalNewsList;
	public ImageLoader imageLoader;
	private Context context;
	/**
	 * Each adapter keeps the inflater of its own context.
	 */
	private LayoutInflater inflater = null;
	private Filter newsFilter;

	public NewsAdapter(Context context, List<News> newsList) {
		super();
		this.context = context;
		this.newsList = newsList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context.getApplicationContext());
		// This is the same reference as newsList, not a copy. Filtering only reassigns newsList,
		// so this list is still there to return to.
		originalNewsList = newsList;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	 public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are always inflated fresh; the async image load is bound to each row's holder
		View rowView = null;
		final ViewHolder holder;
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = inflater.inflate(R.layout.item_news_view, null);
			
			holder.captionContainer = (RelativeLayout) rowView.findViewById(R.id.caption_container);
			holder.optionsContainer = (RelativeLayout) rowView.findViewById(R.id.options_container);
			holder.newsImage = (ImageView) rowView.findViewById(R.id.tile_image);
			holder.settingImage = (ImageView) rowView.findViewById(R.id.setting_image);
			holder.settingImage2 = (ImageView) rowView.findViewById(R.id.setting_image2);
			holder.titleText = (TextView) rowView.findViewById(R.id.tile_thumb_title);
			holder.bookmark_layout = (RelativeLayout) rowView.findViewById(R.id.bookmark_layout);
	        holder.like_layout = (RelativeLayout) rowView.findViewById(R.id.like_layout);
	        holder.open_layout = (RelativeLayout) rowView.findViewById(R.id.open_layout);
	        
	        holder.bookmark_image = (ImageView) rowView.findViewById(R.id.bookmark_image);
	        holder.like_image = (ImageView) rowView.findViewById(R.id.like_image);
	        holder.open_image = (ImageView) rowView.findViewById(R.id.open_image);
	        
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// Captured as final so the click handlers below act on this row's item and not on whatever
		// the position later holds.
		final News news = newsList.get(position);
				
		holder.titleText.setText(news.getTitle());
		// The icon follows the stored state: any bookmark row for this news id means selected.
		// Each bound row costs one bookmark query and one like query.
		if(DatabaseManager.getInstance(context).getBookmarkByNewsId(news.getNews_id()).size() != 0){
			holder.bookmark_image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_bookmark_selected));
		}else{
			holder.bookmark_image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_bookmark));
		}
		
		if(DatabaseManager.getInstance(context).getLikeByNewsId(news.getNews_id()).size() != 0){
			holder.like_image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_like_selected));
		}else{
			holder.like_image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_like));
		}
		
		
		// The flag is compared as the string "1". Any other value hides the image view, and no
		// load task is started.
		if(news.getIsImageAvail().equals("1")){
			holder.newsImage.setVisibility(View.VISIBLE);
			// A new task is started on every bind. The holder is passed through doInBackground so
			// onPostExecute can set the bitmap on this row's own ImageView.
			new ImageLoaderClass(news).execute(holder);
		}else{
			holder.newsImage.setVisibility(View.GONE);
		}
		
		// The two settings icons swap the caption panel and the options panel. This one shows the
		// options, and settingImage2 switches back to the caption.
		holder.settingImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				holder.captionContainer.setVisibility(View.GONE);
				holder.optionsContainer.setVisibility(View.VISIBLE);
			}
		});
		
		holder.settingImage2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				holder.captionContainer.setVisibility(View.VISIBLE);
				holder.optionsContainer.setVisibility(View.GONE);				
			}
		});
		
		holder.bookmark_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The state is read again from the database at click time instead of from the
				// icon, so the toggle follows what is stored. When the news is bookmarked, only
				// the first matching bookmark is removed.
				List<Bookmark> bookmark_temp = DatabaseManager.getInstance(context).getBookmarkByNewsId(news.getNews_id());
				if(bookmark_temp.size() != 0){
					holder.bookmark_image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_bookmark));
					DatabaseManager.getInstance(context).removeBookmark(bookmark_temp.get(0));
				}else{
					holder.bookmark_image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_bookmark_selected));
					Bookmark bookmark = new Bookmark();
					bookmark.setNews_id(news.getNews_id());					
					DatabaseManager.getInstance(context).addBookmark(bookmark);
				}
			}
		});
		
		holder.like_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Likes toggle the same way as bookmarks. After each local change, update_likes
				// reports the new state to the server.
				List<Like> like_temp = DatabaseManager.getInstance(context).getLikeByNewsId(news.getNews_id());
				if(like_temp.size() != 0){
					holder.like_image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_like));
					DatabaseManager.getInstance(context).removeLike(like_temp.get(0));
					update_likes(false, news.getNews_id());
				}else{
					holder.like_image.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_like_selected));
					Like like = new Like();
					like.setNews_id(news.getNews_id());	
					DatabaseManager.getInstance(context).addLike(like);
					update_likes(true, news.getNews_id());
				}
			}
		});
		
		holder.open_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id is looked up by position in the current newsList when the click happens.
				openNewsInfo(newsList.get(position).getNews_id());
			}
		});
		
		rowView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openNewsInfo(newsList.get(position).getNews_id());
			}
		});
		
		return rowView;
	}
	
	/**
	 * Starts the detail screen and passes the news id as a string extra under "NEWS_ID".
	 */
	protected void openNewsInfo(String news_id) {
		Intent newsInfoIntent = new Intent(context, NewsInfoActivity.class);
		newsInfoIntent.putExtra("NEWS_ID", news_id);
		context.startActivity(newsInfoIntent);
	}
	
	/**
	 * Builds a News that carries only the id and isLike, set as the string "true" or "false", and
	 * runs a SyncNewsWS UPDATE on a BaseWebServiceRunner. The result goes to the empty listener
	 * callbacks of this adapter.
	 */
	private void update_likes(boolean isLike, String news_id){
		News n = new News();
		n.setNews_id(news_id);
		if(isLike){
			n.setIsLike("true");
		}else{
			n.setIsLike("false");
		}
		BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner(NewsAdapter.this);
		SyncNewsWS syncNewsWS = new SyncNewsWS(context, n, SyncNewsWS.SyncNewsType.UPDATE);
		webServiceRunner.execute(syncNewsWS);
	}
	
	/**
	 * Points newsList back at the constructor's list. No notify call is made here, so a caller
	 * that needs the rows redrawn must notify the adapter.
	 */
	public void resetData() {
        newsList = originalNewsList;
    }

	/**
	 * Caches a row's views. The bitmap field carries the decoded image from the background thread
	 * to onPostExecute.
	 */
	private class ViewHolder {
		RelativeLayout captionContainer, optionsContainer, bookmark_layout, like_layout, open_layout;
		ImageView newsImage, settingImage, settingImage2, bookmark_image, like_image, open_image;
		TextView titleText;
		public Bitmap bitmap;
	}
	
	/**
	 * These listener callbacks for the like sync are empty, so the outcome of the update has no
	 * effect on the list.
	 */
	@Override
	public void onBaseWebServicePreExecute() {
		
	}

	@Override
	public void onBaseWebServicePostExecute(BaseWS result) {
		
	}

	@Override
	public void onProgressBaseWebService(BaseWS intermediateResult) {
		
	}
	
	/**
	 * Decodes one news image off the UI thread. The news given to the constructor decides which
	 * file is read, and the holder given to execute decides where it is shown.
	 */
	private class ImageLoaderClass extends AsyncTask<ViewHolder, Void, ViewHolder>{

		News news = new News();
		
		public ImageLoaderClass(News news){
			this.news = news;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ViewHolder doInBackground(ViewHolder... params) {
			ViewHolder viewHolder = params[0];
			try {				
				// The file name follows the pattern "news_" plus the id plus ".jpg" under
				// TransUtils.imagePath. For example, id 42 gives imagePath/news_42.jpg. A missing
				// file leaves the bitmap null.
				if(TransUtils.isImageExist("news_"+ news.getNews_id(), context)){
					viewHolder.bitmap = BitmapFactory.decodeFile(TransUtils.imagePath(context) +  "/news_" + news.getNews_id() + ".jpg",null);
				}else{
					viewHolder.bitmap = null;
				}
			} catch (Exception e) {
				Log.e("Downloading Error", "Image Downloading Failed");
			}
			return viewHolder;
		}
		
		@Override
		protected void onPostExecute(ViewHolder result) {	
			// A null bitmap means the file was missing or BitmapFactory could not decode it. In
			// either case the placeholder drawable is shown.
			if(result.bitmap == null){
				result.newsImage.setImageDrawable(context.getResources().getDrawable(R.drawable.no_image_available));
			}else{
				result.newsImage.setImageBitmap(result.bitmap);			
			}
			super.onPostExecute(result);
		}
	}
    
    @Override
    public Filter getFilter() {
        // The filter is created on first use and reused for later queries.
        if (newsFilter == null)
        	newsFilter = new NewsFilter();
 
        return newsFilter;
    }
    
    private class NewsFilter extends Filter
    {
		@Override
        protected FilterResults performFiltering(CharSequence constraint) {
 
            FilterResults results = new FilterResults();
 
            // We implement here the filter logic
            if (constraint == null || constraint.length() == 0) {
 
	                // A null or empty query gives back the full original list.
	                results.values = originalNewsList;
	                results.count = originalNewsList.size();
                
            }
            else {
                // We perform filtering operation
                List<News> matchingNews = new ArrayList<News>();
                
                // Filter runs performFiltering on a worker thread, so this database search runs
                // off the UI thread.
                matchingNews = DatabaseManager.getInstance(context).filterNewsList(constraint.toString());
                
                // If the search returns null, results keep a count of 0, and publishResults
                // empties the list. Otherwise the order of the returned list is reversed in place
                // before it is published.
                if(matchingNews != null){
	                Collections.reverse(matchingNews);
	                results.values = matchingNews;
	                results.count = matchingNews.size();
                }
            }
            return results;
         }
 
         @Override
         protected void publishResults(CharSequence constraint, FilterResults results) {
 
             // With zero matches the list is emptied, so no rows of an earlier search stay.
             if (results.count == 0) {
                 newsList = new ArrayList<News>();
                 notifyDataSetInvalidated();
             } else {
            	 // values is only ever set to a List<News> in performFiltering, which is why this
            	 // cast holds.
            	 newsList = (List<News>) results.values;
                 notifyDataSetChanged();
             }
         }
    }
}
