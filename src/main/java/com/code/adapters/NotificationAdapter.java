/*
 * Shows notification rows with a title, a type label and an image from local storage, which is
 * drawn through ImageLoader. Rows are reused from convertView, and the views are found through a
 * ViewHolder kept in the tag. Tapping a row opens SeminarInfoActivity for type "seminar" or
 * NewsInfoActivity for type "news", and does nothing for any other type.
 */
package com.code.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.homeopathyapp.NewsInfoActivity;
import com.code.homeopathyapp.R;
import com.code.homeopathyapp.SeminarInfoActivity;
import com.code.model.Notification;
import com.code.utils.TransUtils;
import com.code.utils.ui.ImageLoader;

import java.util.List;

public class NotificationAdapter extends BaseAdapter {

	private List<Notification> notificationList;
	public ImageLoader imageLoader;
	private Context context;
	private static LayoutInflater inflater = null;

	public NotificationAdapter(Context context, List<Notification> notificationList) {
		super();
		this.context = context;
		this.notificationList = notificationList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	@Override
	public int getCount() {
		return notificationList.size();
	}

	@Override
	public Object getItem(int position) {
		return notificationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A recycled row already carries its holder in the tag, so findViewById runs only when a
		// row is first inflated.
		View rowView = convertView;
		ViewHolder viewHolder;
		if (rowView == null) {
			viewHolder = new ViewHolder();
			rowView = inflater.inflate(R.layout.item_notification_view, null);
			viewHolder.notificationImage = (ImageView) rowView.findViewById(R.id.tile_image);
			viewHolder.titleText = (TextView) rowView.findViewById(R.id.tile_thumb_title);
			viewHolder.notificationType = (TextView) rowView.findViewById(R.id.tile_thumb_type);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}

		final Notification notification = notificationList.get(position);
				
		viewHolder.titleText.setText(notification.getNotificationTitle());
		viewHolder.notificationType.setText(notification.getNotificationType());
		
		// The prefixes default to news images, and only the type "seminar" changes them, so every
		// other type looks for a news image. For example, a seminar with id 7 reads
		// imagePath/seminar_7.jpg.
		String imageType = "news_";
		String imagePath = "/news_";
		
		if(notification.getNotificationType().equals("seminar")){
			imageType = "seminar_";
			imagePath = "/seminar_";
		}
		
		// The file must exist before ImageLoader is asked for it. Otherwise the placeholder
		// drawable is set directly.
		if(TransUtils.isImageExist(imageType + notification.getNotificationId(), context)){
			imageLoader.displayImage(
					TransUtils.imagePath(context) +  imagePath + notification.getNotificationId() + ".jpg",
					viewHolder.notificationImage);
		}else{
			viewHolder.notificationImage.setImageDrawable(context.getResources().getDrawable(R.drawable.no_image_available));
		}
		
		rowView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id is passed under a different extra key for each screen, "SEMINAR_ID" or
				// "NEWS_ID".
				if(notification.getNotificationType().equals("seminar")){
					Intent notificationInfoIntent = new Intent(context, SeminarInfoActivity.class);
					notificationInfoIntent.putExtra("SEMINAR_ID", notificationList.get(position).getNotificationId());
					context.startActivity(notificationInfoIntent);
				}else if(notification.getNotificationType().equals("news")){
					Intent notificationInfoIntent = new Intent(context, NewsInfoActivity.class);
					notificationInfoIntent.putExtra("NEWS_ID", notificationList.get(position).getNotificationId());
					context.startActivity(notificationInfoIntent);
				}				
			}
		});
		
		return rowView;
	}

	private class ViewHolder {
		ImageView notificationImage;
		TextView titleText, notificationType;
	}

}
