/*
 * Binds blog comments to list rows, drawing the signed-in user's own comments with one layout and
 * everyone else's with another. The user id saved in shared preferences under "userIDFromServer"
 * is compared, ignoring case, with each comment's user id, both in getItemViewType and in getView.
 * That keeps the layout inflated for a row in line with the view type under which the list
 * recycles it. getView splits the comment's date-time text on a space, reformats the date part,
 * turns the hours and minutes into a 12-hour time, and then loads the poster's picture or falls
 * back to a default icon.
 */
package com.code.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.code.homeopathyapp.R;
import com.code.model.BlogComment;
import com.code.utils.SharedPreferenceConnector;
import com.code.utils.ui.OnlineImageLoader;
import com.code.utils.ui.RoundedImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint({ "RtlHardcoded", "ResourceAsColor" })
public class BlogCommentsAdapter extends BaseAdapter {
	private Context context;
	private List<BlogComment> comments;
	public OnlineImageLoader imageLoader;
	String timeTo12Format = null;

	public BlogCommentsAdapter(Context con, List<BlogComment> list) {
		context = con;
		comments = list;
		// One loader is built per adapter, from the application context, and shared by every row.
		imageLoader = new OnlineImageLoader(context.getApplicationContext());
	}

	@Override
	public int getViewTypeCount() {
		// Two row layouts: left_pop_up (type 0) and right_pop_up for the user's own comments (type 1).
		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		// Type 1 when the stored user id equals the comment's user id ignoring case, otherwise 0;
		// a null comment id gives 0.
		return SharedPreferenceConnector.readString(context, "userIDFromServer", "")
				.equalsIgnoreCase(comments.get(position).getUser_id()) ? 1 : 0;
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
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@SuppressLint("RtlHardcoded")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int layoutresource;
		View rowView = convertView;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int type = getItemViewType(position);

		BlogComment comment = comments.get(position);
		// check whether the comment is from the current user
		String user_id = SharedPreferenceConnector.readString(
				context, "userIDFromServer", "");
		Log.e("User Id", user_id);
		String comment_userId = comment.getUser_id();
		Log.e("Comment user Id", comment_userId);
		// Same comparison as getItemViewType, so the layout chosen here always matches the view
		// type the list recycles this row under.
		if (user_id.equalsIgnoreCase(comment_userId)) {
			// own comment
			layoutresource = R.layout.right_pop_up;
		} else {
			layoutresource = R.layout.left_pop_up;
		}

		ViewHolder viewHolder;
		// A fresh row is inflated with the layout picked above and gets a ViewHolder tag; a
		// recycled row comes from the same view type, so it already has that layout and tag.
		if (rowView == null) {
			rowView = inflater.inflate(layoutresource, parent, false);
			viewHolder = new ViewHolder(rowView);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		viewHolder.userText.setText(comment.getUser_fullname().replace("null", ""));
		viewHolder.commentText.setText(comment.getComment());

		String datetime = comment.getComment_date();
		// The comment date must hold a date part and a time part joined by one space;
		// dateTime_arr[1] below needs that space.
		String[] dateTime_arr = datetime.split(" ");
		String formattedDate = null;

		try {
			String olddate = dateTime_arr[0];
			SimpleDateFormat sdfsource = new SimpleDateFormat("yyyy-MM-dd");
			Date tempDate = sdfsource.parse(olddate);
			// The date is rewritten from yyyy-MM-dd to dd-MM-yy. If parsing fails, formattedDate
			// stays null and the date view is set to null.
			SimpleDateFormat sdfdestination = new SimpleDateFormat("dd-MM-yy");
			formattedDate = sdfdestination.format(tempDate);

		} catch (ParseException e2) {
			System.out.println("Parse Exception");
		}

		viewHolder.commentDateText.setText(formattedDate);

		// The time part needs at least one ':'; only hours and minutes are kept, so "09:30:00"
		// becomes "09:30".
		String timing = dateTime_arr[1];
		String[] hrsMin = timing.split(":");
		String hrs = hrsMin[0];
		String min = hrsMin[1];
		String hoursAndMinutes = hrs + ":" + min;

		try {
			final SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
			final Date dateobj = sdf.parse(hoursAndMinutes);
			// h gives hours 1-12, so "14:05" becomes "2:05 PM" and "00:30" becomes "12:30 AM". The
			// AM/PM text follows the default locale.
			timeTo12Format= new SimpleDateFormat("h:mm a").format(dateobj);

		} catch (final ParseException e) {
			e.printStackTrace();
		}
		viewHolder.commentTimeText.setText(timeTo12Format);

		// Pictures that are null, empty or the literal "null" are not loaded; a reused row then
		// shows the default picture, not the one of its earlier comment.
		if (comment.getUser_profilepic() != null
				&& !comment.getUser_profilepic().isEmpty()
				&& !"null".equalsIgnoreCase(comment.getUser_profilepic())) {
			imageLoader.displayImage(comment.getUser_profilepic(),
					viewHolder.userImage);

		} else {
			viewHolder.userImage.setTag(null);
			viewHolder.userImage.setImageResource(R.drawable.icon_user);
		}

		return rowView;
	}

	// Holds the five child views looked up once at inflation, so rebinding a recycled row needs no
	// findViewById calls.
	private class ViewHolder {
		TextView commentText;
		TextView userText;
		TextView commentDateText;
		TextView commentTimeText;
		RoundedImageView userImage;

		public ViewHolder(View v) {
			this.commentText = (TextView) v.findViewById(R.id.comment);
			this.userImage = (RoundedImageView) v.findViewById(R.id.userImage);
			this.userText = (TextView) v.findViewById(R.id.user);
			this.commentDateText = (TextView) v.findViewById(R.id.commentDate);
			this.commentTimeText = (TextView) v.findViewById(R.id.commentTime);
		}
	}

}
