package com.code.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.code.homeopathyapp.R;
import com.code.model.Comment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for the comments of a news item. Each row shows the author, the text and the date
 * (dd-MM-yyyy) of one comment.
 */
public class CommentsAdapter extends BaseAdapter {
	private Context context;
	private List<Comment> comments;

	public CommentsAdapter(Context con, List<Comment> list) {
		context = con;
		comments = list;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			rowView = LayoutInflater.from(context).inflate(R.layout.item_news_comment, parent, false);
		}
		Comment comment = comments.get(position);
		// A missing first or last name is stored by the app as the text "null".
		String user = comment.getUser_fullname() == null ? "" : comment.getUser_fullname().replace("null", "");
		((TextView) rowView.findViewById(R.id.user)).setText(user.trim());
		((TextView) rowView.findViewById(R.id.comment)).setText(comment.getComment());
		((TextView) rowView.findViewById(R.id.commentDate)).setText(formatDate(comment.getComment_date()));
		return rowView;
	}

	/** "yyyy-MM-dd[ HH:mm:ss]" becomes "dd-MM-yyyy"; anything else is shown as it came. */
	private static String formatDate(String date) {
		if (date == null || date.length() < 10) {
			return date;
		}
		try {
			SimpleDateFormat source = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(source.parse(date.substring(0, 10)));
		} catch (ParseException e) {
			return date;
		}
	}
}
