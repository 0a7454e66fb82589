/*
 * Lists questions as single text rows. Tapping a row starts StartACaseActivity and passes the
 * question's id under the "QUESTION_ID" extra.
 */
package com.code.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.code.homeopathyapp.R;
import com.code.homeopathyapp.StartACaseActivity;
import com.code.model.Question;

import java.util.List;

public class RemedyFinderAdapter extends BaseAdapter {

	private List<Question> questionsList;
	private Context context;

	public RemedyFinderAdapter(Context context, List<Question> questionsList) {
		super();
		this.context = context;
		this.questionsList = questionsList;
	}

	@Override
	public int getCount() {
		return questionsList.size();
	}

	@Override
	public Object getItem(int position) {
		return questionsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Starts as null instead of convertView, so a new row is inflated on every call.
		View rowView = null;
		final ViewHolder holder;
		if (rowView == null) {
			holder = new ViewHolder();
			// Inflation goes through the Activity's own inflater, so the context given to the
			// constructor must be an Activity, or this cast throws ClassCastException.
			rowView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_remedy_finder_view, null);
			holder.questionText = (TextView) rowView.findViewById(R.id.question);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Question question = questionsList.get(position);
		holder.questionText.setText(question.getQuestion());

		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click handler uses the captured question, so it opens the case for the item
				// this row was bound to.
				Intent startACase = new Intent(context, StartACaseActivity.class);
				startACase.putExtra("QUESTION_ID", question.getId());
				context.startActivity(startACase);
			}
		});

		return rowView;
	}

	private class ViewHolder {
		TextView questionText;
	}

}
