/*
 * Binds a list of seminars to list rows. Each row shows a title, a description and a locally
 * stored image, or a placeholder when no image exists, and tapping a row opens SeminarInfoActivity
 * with that seminar's id. The adapter holds two list references. seminarList is the list being
 * shown; the filter swaps it for database search results in reversed order, and resetData points
 * it back at originalSeminarList. Rows are recycled through a ViewHolder kept in each view's tag,
 * so child views are looked up once per inflated row.
 */
package com.code.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.db.DatabaseManager;
import com.code.homeopathyapp.R;
import com.code.homeopathyapp.SeminarInfoActivity;
import com.code.model.Seminar;
import com.code.utils.TransUtils;
import com.code.utils.ui.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SeminarAdapter extends BaseAdapter implements Filterable {

	private Context context;
	private List<Seminar> originalSeminarList;
	private List<Seminar> seminarList;
	/**
	 * Static, so all adapter instances share one inflater, and each constructor call replaces it
	 * with one from its own context.
	 */
	private static LayoutInflater inflater = null;
	private Filter seminarFilter;
	public ImageLoader imageLoader;

	public SeminarAdapter(Context context, List<Seminar> seminarList) {
		this.context = context;
		this.seminarList = seminarList;
		// Both fields start as the same list object; only the filter and resetData later make
		// seminarList point elsewhere.
		originalSeminarList = seminarList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	@Override
	public int getCount() {
		return this.seminarList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.seminarList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		ViewHolder holder;
		// A fresh row is inflated and its child views are cached in a holder. A recycled row
		// reuses the holder stored in its tag, which skips repeated findViewById calls.
		if (itemView == null) {
			holder = new ViewHolder();
			itemView = inflater
					.inflate(R.layout.item_seminar_view_dumy, null);
			holder.seminarImage = (ImageView) itemView
					.findViewById(R.id.title_image1);
			holder.titleText = (TextView) itemView
					.findViewById(R.id.tile_thumb_title1);
			holder.shortDecText = (TextView) itemView
					.findViewById(R.id.tile_thumb_desc1);

			itemView.setTag(holder);
		} else {
			holder = (ViewHolder) itemView.getTag();
		}

		Seminar seminar = seminarList.get(position);

		holder.titleText.setText(seminar.getTitle());
		holder.shortDecText.setText(seminar.getDescription());
		// The image file is named from the seminar id. For example, id 7 is checked as "seminar_7"
		// and loaded from imagePath + "/seminar_7.jpg". It is decoded from disk on every bind.
		if (TransUtils.isImageExist("seminar_" + seminar.getSeminar_id(),
				context)) {
			Bitmap myBitmap = BitmapFactory.decodeFile(TransUtils
					.imagePath(context) + "/seminar_" + seminar.getSeminar_id()
					+ ".jpg", null);
			holder.seminarImage.setImageBitmap(myBitmap);
		} else {
			holder.seminarImage.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.no_image_available));
		}
		// A new listener is set on every bind and replaces the one left on a recycled row. It
		// reads seminarList when the row is clicked, so it uses whichever list is current at that
		// moment.
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent seminarInfoIntent = new Intent(context,
						SeminarInfoActivity.class);
				seminarInfoIntent.putExtra("SEMINAR_ID",
						seminarList.get(position).getSeminar_id());

				context.startActivity(seminarInfoIntent);
			}
		});

		return itemView;
	}

	private class ViewHolder {
		ImageView seminarImage;
		TextView titleText, shortDecText;
	}

	/**
	 * Drops any filter result and shows the list given to the constructor again.
	 */
	public void resetData() {
		seminarList = originalSeminarList;
		notifyDataSetChanged();
	}

	@Override
	public Filter getFilter() {
		// The filter is created on first request, and later calls return the same instance.
		if (seminarFilter == null) {
			seminarFilter = new SeminarFilter();
		}
		return seminarFilter;
	}

	private class SeminarFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();

			// We implement here the filter logic
			if (constraint == null || constraint.length() == 0) {
				// No filter implemented we return all the list
				results.values = originalSeminarList;
				// A null or empty query returns the full unfiltered list.
				results.count = originalSeminarList.size();
			} else {
				// We perform filtering operation
				List<Seminar> matchingSeminars = DatabaseManager
						.getInstance(context).filterSeminarList(
								constraint.toString());

				// When the database returns null, results keeps count 0 and null values, so
				// publishResults shows an empty list. Collections.reverse reorders the returned
				// list in place.
				if (matchingSeminars != null) {
					Collections.reverse(matchingSeminars);
					results.values = matchingSeminars;
					results.count = matchingSeminars.size();
				}

			}

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// When results.count equals 0 the list is emptied, so no rows of an
			// earlier search stay, and notifyDataSetInvalidated is invoked.
			if (results.count == 0) {
				// A new empty list is used rather than results.values, which is null when the
				// query returned nothing.
				seminarList = new ArrayList<Seminar>();

				notifyDataSetInvalidated();
			} else {
				// When the filtered result is available into the corresponding
				// List we modify our original one
				seminarList = (List<Seminar>) results.values;
				// Finally it notifies the fact that the data set has changed
				notifyDataSetChanged();
			}

		}

	}
}
