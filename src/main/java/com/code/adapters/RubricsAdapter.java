/*
 * Lists rubric words and lets the user search them through the database. getFilter hands out one
 * RubricsFilter, which swaps rubricsList between the constructor's list and reversed search
 * results and then notifies the list view. Tapping a row starts RubricsInfoActivity with the
 * rubric's id, and resetData returns to the full list.
 */
package com.code.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.code.db.DatabaseManager;
import com.code.homeopathyapp.R;
import com.code.homeopathyapp.RubricsInfoActivity;
import com.code.model.Rubrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RubricsAdapter extends BaseAdapter implements Filterable{

	/**
	 * rubricsList is what the rows show. originalRubricsList is the same list object passed to the
	 * constructor, kept for empty queries and resetData.
	 */
	private List<Rubrics> rubricsList, originalRubricsList;
	private Context context;
	private Filter rubricsFilter;

	public RubricsAdapter(Context context, List<Rubrics> rubricsList) {
		super();
		this.context = context;
		this.rubricsList = rubricsList;
		originalRubricsList = rubricsList;
	}

	@Override
	public int getCount() {
		return rubricsList.size();
	}

	@Override
	public Object getItem(int position) {
		return rubricsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A recycled row brings its holder in the tag, so only new rows call findViewById.
		View rowView = convertView;
		ViewHolder viewHolder;
		if (rowView == null) {
			viewHolder = new ViewHolder();
			// The context must be an Activity, or this cast throws ClassCastException.
			rowView = ((Activity)context).getLayoutInflater().inflate(R.layout.item_rubrics_view, null);
			viewHolder.titleText = (TextView) rowView.findViewById(R.id.title);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Rubrics rubrics = rubricsList.get(position);
				
		viewHolder.titleText.setText(rubrics.getWord());
				
		rowView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent rubricsInfoIntent = new Intent(context, RubricsInfoActivity.class);
				// The id is read by position from the current rubricsList at click time and passed
				// under "RUBRICS_ID".
				rubricsInfoIntent.putExtra("RUBRICS_ID", rubricsList.get(position).getId());
				context.startActivity(rubricsInfoIntent);
			}
		});
		
		return rowView;
	}
	
	/**
	 * Unlike a bare reassignment, this also notifies the view, so the full list is redrawn at
	 * once.
	 */
	public void resetData() {
		rubricsList = originalRubricsList;
		notifyDataSetChanged();
    }

	private class ViewHolder {
		TextView titleText;
	}
	

	@Override
    public Filter getFilter() {
        // The filter is created on first use and reused afterwards.
        if (rubricsFilter == null)
        	rubricsFilter = new RubricsFilter();
 
        return rubricsFilter;
    }
    
    private class RubricsFilter extends Filter
    {
		@Override
        protected FilterResults performFiltering(CharSequence constraint) {
 
		    FilterResults results = new FilterResults();

            // We implement here the filter logic
            if (constraint == null || constraint.length() == 0 || "#".equals(constraint.toString())) {
                // A null or empty query, or exactly "#", gives back the full original list without
                // a database search.
                results.values = originalRubricsList;
                results.count = originalRubricsList.size();
            }
            else {
                // We perform filtering operation
                // The database does the matching, and the result is reversed before it is shown.
                List<Rubrics> matchingRubrics = DatabaseManager.getInstance(context).filterRubricsList(constraint.toString());
                
                // A null search result leaves the count at 0, so publishResults empties the list.
                // Otherwise the returned list is reversed in place.
                if(matchingRubrics != null){
                    Collections.reverse(matchingRubrics);
                    results.values = matchingRubrics;
                    results.count = matchingRubrics.size();
                }
            }
            return results;
		}
 
         @Override
         protected void publishResults(CharSequence constraint, FilterResults results) {
 
             // With zero matches, rubricsList is emptied, so no rows of an earlier search stay.
             if (results.count == 0) {
                 rubricsList = new ArrayList<Rubrics>();
                 notifyDataSetInvalidated();
             } else {
                 // values is only ever set to a List<Rubrics> in performFiltering, which is why
                 // this cast holds.
                 rubricsList = (List<Rubrics>) results.values;
                 notifyDataSetChanged();
             }
         }
    }

}
