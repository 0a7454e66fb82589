/*
 * Supplies pager pages for a list of news items. Each page shows a title and a locally stored
 * image, or a placeholder, and a tap opens NewsInfoActivity with the item's NEWS_ID. Pages are
 * inflated fresh in instantiateItem, added to the container, and removed again in destroyItem,
 * with no view reuse. No pager state is kept: saveState returns null and restoreState ignores its
 * arguments.
 */
package com.code.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.homeopathyapp.NewsInfoActivity;
import com.code.homeopathyapp.R;
import com.code.model.News;
import com.code.utils.TransUtils;
import com.code.utils.ui.ImageLoader;

import java.util.List;

public class Top5NewsAdapter extends PagerAdapter {

	private Context context;
	private List<News> newsList;
	private LayoutInflater mLayoutInflater;
	public ImageLoader imageLoader;

	public Top5NewsAdapter(Context context, List<News> newsList) {
		this.context = context;
		this.newsList = newsList;
		mLayoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the page view itself. The cast assumes the
		// root of item_top_news_view is a RelativeLayout.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The page is inflated without being attached, so that it can be added explicitly with
		// addView before returning.
		View itemView = mLayoutInflater.inflate(R.layout.item_top_news_view,
				container, false);
		News news = newsList.get(position);
		ImageView newsImageView = (ImageView) itemView
				.findViewById(R.id.newsImage);
		TextView titleTextView = (TextView) itemView
				.findViewById(R.id.titleTxt);
		titleTextView.setText(news.getTitle());

		// For example, news id 12 is checked as "news_12" and decoded from imagePath +
		// "/news_12.jpg".
		if (TransUtils.isImageExist("news_" + news.getNews_id(), context)) {
			Bitmap myBitmap = BitmapFactory.decodeFile(TransUtils
					.imagePath(context) + "/news_" + news.getNews_id() + ".jpg",
					null);
			newsImageView.setImageBitmap(myBitmap);
		} else {
			newsImageView.setImageDrawable(context.getResources().getDrawable(
					R.drawable.no_image_available));
		}
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent newsInfoIntent = new Intent(context,
						NewsInfoActivity.class);
				newsInfoIntent.putExtra("NEWS_ID",
						newsList.get(position).getNews_id());

				context.startActivity(newsInfoIntent);
			}
		});
		container.addView(itemView);

		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem added, using the same RelativeLayout cast.
		container.removeView((RelativeLayout) object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
