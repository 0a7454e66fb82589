/*
 * Lists bookmarked news items and lets the user toggle bookmark and like state on each row, open
 * the news item, or swap the row's caption for an options panel. Each bookmark carries only a news
 * id, so getView loads the News through DatabaseManager and sets the bookmark and like icons from
 * whether matching rows exist in the database. Toggling a bookmark deletes or re-inserts it in the
 * local database only. Toggling a like changes the local table and then sends an UPDATE for that
 * news item through SyncNewsWS on a BaseWebServiceRunner, whose callbacks this adapter receives.
 * News images come from local files named after the news id.
 */
package com.code.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.code.webservice.BaseWebServiceRunner.BaseWebServiceListner;
import com.code.webservice.SyncNewsWS;
import com.code.webservice.SyncNewsWS.SyncNewsType;

import java.util.List;

public class BookmarkAdapter extends BaseAdapter implements
		BaseWebServiceListner {
	private Context context;
	private List<Bookmark> bookmarkList;
	public ImageLoader imageLoader;
	/**
	 * Each adapter keeps the inflater of its own context.
	 */
	private LayoutInflater inflater = null;

	public BookmarkAdapter(Context con, List<Bookmark> bookmarkList) {
		context = con;
		this.bookmarkList = bookmarkList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	@Override
	public int getCount() {
		return bookmarkList.size();
	}

	@Override
	public Object getItem(int position) {
		return bookmarkList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder viewHolder;
		if (rowView == null) {
			viewHolder = new ViewHolder();
			rowView = inflater.inflate(R.layout.item_news_view, null);
			viewHolder.captionContainer = (RelativeLayout) rowView
					.findViewById(R.id.caption_container);
			viewHolder.optionsContainer = (RelativeLayout) rowView
					.findViewById(R.id.options_container);
			viewHolder.newsImage = (ImageView) rowView
					.findViewById(R.id.tile_image);
			viewHolder.settingImage = (ImageView) rowView
					.findViewById(R.id.setting_image);
			viewHolder.settingImage2 = (ImageView) rowView
					.findViewById(R.id.setting_image2);
			viewHolder.titleText = (TextView) rowView
					.findViewById(R.id.tile_thumb_title);
			viewHolder.shortDecText = (TextView) rowView
					.findViewById(R.id.tile_thumb_desc);
			viewHolder.bookmark_image = (ImageView) rowView
					.findViewById(R.id.bookmark_image);
			viewHolder.like_image = (ImageView) rowView
					.findViewById(R.id.like_image);
			viewHolder.open_image = (ImageView) rowView
					.findViewById(R.id.open_image);

			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		final Bookmark bookmark = bookmarkList.get(position);
		// getNewsById returns a list and its first entry is taken, so each bookmark must point to
		// a stored news item or get(0) throws IndexOutOfBoundsException.
		final News news = DatabaseManager.getInstance(context)
				.getNewsById(bookmarkList.get(position).getNews_id()).get(0);

		viewHolder.titleText.setText(news.getTitle());
		viewHolder.shortDecText.setText(news.getShort_desc());
		// The icon follows whether this bookmark id is still in the database, since a toggle below
		// removes the row from the database but not from bookmarkList.
		if (DatabaseManager.getInstance(context).getBookmarkById(
				bookmark.getBookmark_id()).size() != 0) {
			viewHolder.bookmark_image.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.icon_bookmark_selected));
		} else {
			viewHolder.bookmark_image.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.icon_bookmark));
		}

		// Likes are looked up by news id, not by bookmark id, so the icon shows any like stored
		// for that news item.
		if (DatabaseManager.getInstance(context).getLikeByNewsId(
				news.getNews_id()).size() != 0) {
			viewHolder.like_image.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.icon_like_selected));
		} else {
			viewHolder.like_image.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.icon_like));
		}

		// A flag of "1" means the item has an image; any other value hides the image view. For
		// news id 42 the file news_42.jpg under TransUtils.imagePath is shown if it exists,
		// otherwise a placeholder.
		if (news.getIsImageAvail().equals("1")) {
			viewHolder.newsImage.setVisibility(View.VISIBLE);
			if (TransUtils.isImageExist("news_" + news.getNews_id(), context)) {
				imageLoader
						.displayImage(TransUtils.imagePath(context) + "/news_"
								+ news.getNews_id() + ".jpg",
								viewHolder.newsImage);
			} else {
				viewHolder.newsImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.no_image_available));
			}

		} else {
			viewHolder.newsImage.setVisibility(View.GONE);
		}

		// Final copy so the click listeners below can reach this row's views.
		final ViewHolder holder = viewHolder;
		// settingImage swaps the caption for the options panel and settingImage2 swaps back.
		// Each bind starts with the caption, so a reused row does not keep another item's panel.
		viewHolder.captionContainer.setVisibility(View.VISIBLE);
		viewHolder.optionsContainer.setVisibility(View.GONE);
		viewHolder.settingImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.captionContainer.setVisibility(View.GONE);
				holder.optionsContainer.setVisibility(View.VISIBLE);
			}
		});

		viewHolder.settingImage2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.captionContainer.setVisibility(View.VISIBLE);
				holder.optionsContainer.setVisibility(View.GONE);

			}
		});

		viewHolder.bookmark_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The database, not the current icon, decides the direction: a stored bookmark is
				// removed, an absent one is inserted again.
				if (DatabaseManager.getInstance(context)
						.getBookmarkById(bookmark.getBookmark_id()).size() != 0) {
					// is already bookmarked,make it unbookmarked
					holder.bookmark_image.setImageDrawable(context
							.getResources().getDrawable(
									R.drawable.icon_bookmark));
					DatabaseManager.getInstance(context).removeBookmark(
							bookmark);
				} else {
					holder.bookmark_image.setImageDrawable(context
							.getResources().getDrawable(
									R.drawable.icon_bookmark_selected));
					// The re-added bookmark carries the news id, and the row keeps the id the
					// database gives it.
					Bookmark newBookmark = new Bookmark();
					newBookmark.setBookmark_id(bookmark.getBookmark_id());
					newBookmark.setNews_id(bookmark.getNews_id());
					DatabaseManager.getInstance(context).addBookmark(newBookmark);
					bookmark.setBookmark_id(newBookmark.getBookmark_id());

				}
			}
		});

		viewHolder.like_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the first stored like for the news id is removed; after the local change
				// update_likes sends the new state to the server.
				List<Like> like_temp = DatabaseManager.getInstance(context)
						.getLikeByNewsId(news.getNews_id());
				if (like_temp.size() != 0) {
					// is already liked, remove the like
					holder.like_image.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.icon_like));
					DatabaseManager.getInstance(context).removeLike(
							like_temp.get(0));
					update_likes(false, news.getNews_id());

				} else {
					holder.like_image.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.icon_like_selected));
					Like like = new Like();
					like.setNews_id(news.getNews_id());
					DatabaseManager.getInstance(context).addLike(like);
					update_likes(true, news.getNews_id());
				}
			}
		});

		viewHolder.open_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the open icon and the whole row open the news item, reading the news id
				// from bookmarkList at click time.
				openNewsInfo(bookmarkList.get(position).getNews_id());
			}
		});

		rowView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openNewsInfo(bookmarkList.get(position).getNews_id());
			}
		});
		return rowView;
	}

	/**
	 * Starts NewsInfoActivity with the news id as the string extra "NEWS_ID".
	 */
	private void openNewsInfo(String news_id) {
		Intent bookmarkInfoIntent = new Intent(context, NewsInfoActivity.class);
		bookmarkInfoIntent.putExtra("NEWS_ID", news_id);
		context.startActivity(bookmarkInfoIntent);
	}

	private class ViewHolder {
		ImageView newsImage, settingImage, settingImage2, bookmark_image,
				like_image, open_image;
		TextView titleText;
		TextView shortDecText;
		RelativeLayout captionContainer, optionsContainer;
	}

	/**
	 * Builds a News carrying only the id and isLike as the text "true" or "false", and runs
	 * SyncNewsWS with type UPDATE on a new runner for each call, with this adapter as listener.
	 */
	private void update_likes(boolean isLike, String news_id) {
		News n = new News();
		n.setNews_id(news_id);
		if (isLike) {
			n.setIsLike("true");
		} else {
			n.setIsLike("false");
		}
		BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner(this);
		SyncNewsWS syncNewsWS = new SyncNewsWS(context, n,
				SyncNewsType.UPDATE);
		webServiceRunner.execute(syncNewsWS);
	}

	/**
	 * The three listener callbacks are empty; the like has already been written locally before the
	 * request is sent.
	 */
	@Override
	public void onProgressBaseWebService(BaseWS intermediateResult) {

	}

	@Override
	public void onBaseWebServicePreExecute() {

	}

	@Override
	public void onBaseWebServicePostExecute(BaseWS result) {

	}

}
