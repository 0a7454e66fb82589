/*
 * Lists Seminar records as career entries, each with a heading, a description and a coloured
 * bottom line, and opens CareerInfoActivity with the seminar id when a row is tapped. A non-empty
 * filter query fetches matching seminars from DatabaseManager and reverses them, an empty one
 * restores originalCareerList, and publishResults swaps the result into careerList. The heading
 * text and the bottom line share one random color picked on each bind.
 */
package com.code.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.code.homeopathyapp.CareerInfoActivity;
import com.code.homeopathyapp.R;
import com.code.model.Seminar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class CareerAdapter extends BaseAdapter implements Filterable {
	private Context context;
	private List<Seminar> careerList;
	private List<Seminar> originalCareerList;
	/**
	 * Static, so every CareerAdapter shares it and each new constructor call replaces it with the
	 * inflater of the context passed last.
	 */
	private static LayoutInflater inflater = null;

	public CareerAdapter(Context con, List<Seminar> list) {
		careerList = list;
		Log.e("In adapter size is ", careerList.size() + "");
		// Same object as careerList at first, not a copy; filtering replaces careerList and leaves
		// this one as the full list.
		originalCareerList = list;
		context = con;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return careerList.size();
	}

	@Override
	public Object getItem(int position) {
		return careerList.get(position);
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
			rowView = inflater.inflate(R.layout.item_career_view, null);

			viewHolder = new ViewHolder();

			viewHolder.heading = (TextView) rowView
					.findViewById(R.id.carrer_heading);
			viewHolder.info = (TextView) rowView
					.findViewById(R.id.career_info);
			viewHolder.bottom_line = rowView
			.findViewById(R.id.career_bottom_view);

			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}

		Seminar seminar = careerList.get(position);
		
		// A new color is drawn on every bind, so a row may change color when it scrolls back into
		// view. Red is 0 to 149, green 0 to 99, blue 0 to 199 at full alpha; draws of 120, 40 and
		// 180 give argb(255, 120, 40, 180).
		Random r = new Random();
		int color = Color.argb(255, r.nextInt(150), r.nextInt(100),
				r.nextInt(200));

		viewHolder.heading.setText(seminar.getTitle());
		viewHolder.heading.setTextColor(color);
		viewHolder.info.setText(seminar.getDescription());
		viewHolder.bottom_line.setBackgroundColor(color);
		rowView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The seminar id is read from careerList at click time and passed as the extra
				// "SEMINAR_ID".
				Intent careerInfoIntent = new Intent(context,
						CareerInfoActivity.class);
				careerInfoIntent.putExtra("SEMINAR_ID",
						careerList.get(position).getSeminar_id());
				context.startActivity(careerInfoIntent);
			}
		});
		return rowView;
	}

	private class ViewHolder {
		TextView heading;
		TextView info;
		View bottom_line;
	}

	private Filter careerFilter;

	@Override
	public Filter getFilter() {
		if (careerFilter == null) {

			careerFilter = new SeminarFilter();
		}
		return careerFilter;
	}

	/**
	 * Drops any filter result and shows the full original list again.
	 */
	public void resetData() {
		careerList = originalCareerList;
		notifyDataSetChanged();
	}

	private class SeminarFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// A null or empty query gives the full list; a null database result leaves count at 0,
			// which publishResults turns into an empty list.
			if (constraint != null && constraint.length() != 0) {
				List<Seminar> matchingSeminars = DatabaseManager
						.getInstance(context).filterSeminarList(
								constraint.toString());
				if (matchingSeminars != null) {
					// The matches are reversed in place before they become the shown list.
					Collections.reverse(matchingSeminars);
					results.values = matchingSeminars;
					results.count = matchingSeminars.size();
				}
			} else {
				results.count = originalCareerList.size();
				results.values = originalCareerList;
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// With zero matches, careerList is emptied, so no rows of an earlier search stay.
			if (results.count == 0) {
				careerList = new ArrayList<Seminar>();
				notifyDataSetInvalidated();
			} else {
				careerList = (List<Seminar>) results.values;
				notifyDataSetChanged();
			}

		}

	}

}
