/*
 * Shows blog entries in a list and opens BlogInfoActivity with the tapped blog's id. Each row is
 * inflated from item_blog_view and bound with title, author name and author picture, with a
 * default icon when the picture value is null, empty or "null". getFilter asks DatabaseManager for
 * blogs matching the typed text, reverses them and swaps them into blogList; an empty query
 * restores originalBlogList. Both lists start as the same list object given to the constructor,
 * and resetData points blogList back at it.
 */
package com.code.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.code.db.DatabaseManager;
import com.code.homeopathyapp.BlogInfoActivity;
import com.code.homeopathyapp.R;
import com.code.model.Blog;
import com.code.utils.ui.OnlineImageLoader;
import com.code.utils.ui.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BlogsAdapter extends BaseAdapter implements Filterable {
	private Context context;
	private List<Blog> blogList;
	private List<Blog> originalBlogList;
	public OnlineImageLoader imageLoader;

	public BlogsAdapter(Context con, List<Blog> list) {
		context = con;
		blogList = list;
		// Same object as blogList at first, not a copy; filtering replaces blogList and leaves
		// this one as the full list.
		originalBlogList = list;
		imageLoader = new OnlineImageLoader(context.getApplicationContext());
	}

	@Override
	public int getCount() {
		return blogList.size();
	}

	@Override
	public Object getItem(int position) {
		return blogList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder viewHolder;

		if (rowView == null) {
			viewHolder = new ViewHolder();
			// The context is cast to Activity to get its inflater, so the adapter must be built
			// with an Activity context or this throws ClassCastException.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			rowView = inflater.inflate(R.layout.item_blog_view, null);

			viewHolder.titleText = (TextView) rowView
					.findViewById(R.id.title);
			viewHolder.time = (TextView) rowView
					.findViewById(R.id.time);
			viewHolder.userNameText = (TextView) rowView
					.findViewById(R.id.username);
			viewHolder.userImage = (RoundedImageView) rowView
					.findViewById(R.id.userImage);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Blog blog = blogList.get(position);
		viewHolder.titleText.setText(blog.getTitle());
		viewHolder.userNameText.setText(blog.getUser_fullname());
		if (blog.getUser_profilepic() != null
				&& !blog.getUser_profilepic().isEmpty()
				&& !"null".equalsIgnoreCase((blog.getUser_profilepic().trim()))) {
			imageLoader.displayImage(blog.getUser_profilepic(),
					viewHolder.userImage);

		} else {
			viewHolder.userImage.setTag(null);
			viewHolder.userImage.setImageResource(R.drawable.icon_user);
		}

		// A new listener is set on each bind; it reads blogList at click time, so after a filter
		// it uses whichever list is current.
		rowView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("Blog id in adapter", blogList.get(position)
						.getBlog_id() + "");
				openBlogInfo(blogList.get(position).getBlog_id());
			}
		});
		return rowView;
	}

	/**
	 * Starts BlogInfoActivity with the blog id as the string extra "BLOG_ID".
	 */
	private void openBlogInfo(String blog_id) {
		Intent blogInfoIntent = new Intent(context, BlogInfoActivity.class);
		blogInfoIntent.putExtra("BLOG_ID", blog_id);
		context.startActivity(blogInfoIntent);
	}

	/*
	 * view holder
	 */
	private class ViewHolder {
		TextView titleText;
		TextView time;
		TextView decriptionText;
		TextView userNameText;
		RoundedImageView userImage;
	}

	/**
	 * Drops any filter result and shows the full original list again.
	 */
	public void resetData() {
		blogList = originalBlogList;
		notifyDataSetChanged();
	}

	private Filter blogFilter;

	@Override
	public Filter getFilter() {
		// The filter is created on the first request and reused afterwards.
		if (blogFilter == null) {

			blogFilter = new BlogFilter();
		}
		return blogFilter;
	}

	private class BlogFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// A non-empty query is answered from the database; a null result leaves count at 0,
			// which publishResults turns into an empty list.
			if (constraint != null && constraint.length() != 0) {
				List<Blog> matchingBlogs = DatabaseManager.getInstance(context)
						.filterBlogList(constraint.toString());
				if (matchingBlogs != null) {
					// The matches are reversed in place before they become the shown list.
					Collections.reverse(matchingBlogs);
					results.values = matchingBlogs;
					results.count = matchingBlogs.size();
				}
			} else {
				// A null or empty query gives back the full original list.
				results.values = originalBlogList;
				results.count = originalBlogList.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// publishResults runs on the UI thread. With zero matches, blogList is emptied, so no
			// rows of an earlier search stay.
			if (results.count == 0) {
				blogList = new ArrayList<Blog>();
				notifyDataSetInvalidated();
			} else {
				blogList = (List<Blog>) results.values;
				notifyDataSetChanged();
			}
		}

	}

}
