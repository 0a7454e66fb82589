/*
 * Shows a list of jobs and opens JobInfoActivity with the job's id when a row is tapped. Each row
 * shows the position in a random colour and the company in bold. Filtering sends the typed text to
 * DatabaseManager and shows the matches in reverse of the order the database returns them. An
 * empty query or resetData brings back the list given to the constructor. Counts, items and rows
 * all read jobList, and only the filter and resetData replace it, each also telling the list view
 * the data changed.
 */
package com.code.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.code.db.DatabaseManager;
import com.code.homeopathyapp.JobInfoActivity;
import com.code.homeopathyapp.R;
import com.code.model.Job;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class JobAdapter extends BaseAdapter implements Filterable{

    private Context context;
    private List<Job> jobList;
    private List<Job> originalJobList;
    private Filter jobFilter;



    /**
     * Both fields start as the same list reference. The filter later points jobList at other
     * lists, while originalJobList keeps this one for resetData and empty queries.
     */
    public JobAdapter(Context context, List<Job> jobsList) {
        this.context = context;
        this.jobList = jobsList;
        this.originalJobList = jobsList;
    }

    @Override
    public int getCount() {
        return jobList.size();
    }

    @Override
    public Object getItem(int position) {
        return jobList.get(position);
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
            // Inflating through the Activity's inflater requires the context to be an Activity, or
            // this cast fails.
            rowView = ((Activity)context).getLayoutInflater().inflate(R.layout.item_job_view, null);
            viewHolder.positionText = (TextView) rowView.findViewById(R.id.position);
            viewHolder.companyNameText = (TextView) rowView.findViewById(R.id.company_name);
            viewHolder.bottomLine = rowView.findViewById(R.id.job_bottom_view);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Job job = jobList.get(position);
        // A fresh colour is drawn on every bind, so a row can change colour when it scrolls back
        // into view. For example, draws of 120, 40 and 180 give the opaque colour argb(255, 120,
        // 40, 180). Red, green and blue are capped at 149, 99 and 199.
        final Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(150), rnd.nextInt(100), rnd.nextInt(200));

        viewHolder.positionText.setText("Position: "+job.getPosition());
        viewHolder.positionText.setTextColor(color);
        viewHolder.companyNameText.setText("at "+job.getCompany_name());
        viewHolder.companyNameText.setTypeface(null, Typeface.BOLD);
        viewHolder.bottomLine.setBackgroundColor(color);


        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent jobInfoIntent = new Intent(context, JobInfoActivity.class);
                // The job is read from jobList when the row is clicked, so the id comes from
                // whichever list is shown at that moment.
                jobInfoIntent.putExtra("JOB_ID",jobList.get(position).getId());
                context.startActivity(jobInfoIntent);
            }
        });

        return rowView;
    }

    public void resetData() {
        jobList = originalJobList;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        if (jobFilter == null)
            jobFilter = new JobFilter();
        return jobFilter;
    }

    private class ViewHolder {
        TextView positionText;
        TextView companyNameText;
        View bottomLine;
    }

    private class JobFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            if (constraint != null && constraint.length() != 0) {
                // Filter runs this method off the UI thread, so the database query does not block
                // the list.
                List<Job> matchingJobs = DatabaseManager.getInstance(context).filterJobList(constraint.toString());
                // A null database result leaves count at 0, which publishResults treats like an
                // empty match.
                if (matchingJobs != null) {
                    Collections.reverse(matchingJobs);
                    results.values = matchingJobs;
                    results.count = matchingJobs.size();
                }
            } else {
                // An empty or null query restores the constructor's list without querying the
                // database.
                results.values = originalJobList;
                results.count = originalJobList.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // With zero results jobList is emptied, so no rows of an earlier search stay.
            if (results.count == 0) {
                jobList = new ArrayList<Job>();
                notifyDataSetInvalidated();
            }else {
                jobList = (List<Job>) results.values;

                notifyDataSetChanged();
            }
        }
    }

}
