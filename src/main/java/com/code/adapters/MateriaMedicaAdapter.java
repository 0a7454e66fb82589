/*
 * Shows medicine names in a list and opens MateriaMedicaInfoActivity with the item's id when a row
 * is tapped. The filter sends the typed text to DatabaseManager and shows the matches sorted by
 * name. Null, empty text or a lone "#" shows the constructor's full list again, as does resetData.
 * Counts, items and rows read materiaMedicaList, and only the filter and resetData replace it.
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
import com.code.homeopathyapp.MateriaMedicaInfoActivity;
import com.code.homeopathyapp.R;
import com.code.model.Medicine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MateriaMedicaAdapter extends BaseAdapter implements Filterable{

    private Context context;
    private List<Medicine> materiaMedicaList;
    private List<Medicine> originalMateriaMedicaList;
    private Filter materiaMedicaFilter;

    /**
     * Both fields start as one list reference, and the filter repoints only materiaMedicaList.
     */
    public MateriaMedicaAdapter(Context context, List<Medicine> materiaMedicasList) {
        this.context = context;
        this.materiaMedicaList = materiaMedicasList;
        this.originalMateriaMedicaList = materiaMedicasList;
    }

    @Override
    public int getCount() {
        return materiaMedicaList.size();
    }

    @Override
    public Object getItem(int position) {
        return materiaMedicaList.get(position);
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
            // This cast requires the context to be an Activity.
            rowView = ((Activity)context).getLayoutInflater().inflate(R.layout.item_materia_medica_view, null);
            viewHolder.titleText = (TextView) rowView.findViewById(R.id.title);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Medicine materiaMedica = materiaMedicaList.get(position);
        viewHolder.titleText.setText(materiaMedica.getMedicine());

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent medicineInfoIntent = new Intent(context, MateriaMedicaInfoActivity.class);
                // The id is read from the list shown at click time and sent as the
                // MATERIA_MEDICA_ID extra.
                medicineInfoIntent.putExtra("MATERIA_MEDICA_ID",materiaMedicaList.get(position).getId());
                context.startActivity(medicineInfoIntent);
            }
        });

        return rowView;
    }

    public void resetData() {
        materiaMedicaList = originalMateriaMedicaList;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        if (materiaMedicaFilter == null)
            materiaMedicaFilter = new MateriaMedicaFilter();
        return materiaMedicaFilter;
    }

    private class ViewHolder {
        TextView titleText;
    }

    private class MateriaMedicaFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A constraint of exactly "#" counts as no filter, so it restores the full list
            // instead of querying the database.
            if (constraint != null && constraint.length() != 0 && !"#".equals(constraint.toString())) {
                List<Medicine> matchingMedicines = DatabaseManager.getInstance(context).filterMedicineList(constraint.toString());
                // A null database result leaves count at 0, and the list then shows empty.
                if (matchingMedicines != null) {
                    // String.compareTo orders by character code, so the sort is case-sensitive:
                    // "Zinc" comes before "arnica" because uppercase letters have lower codes.
                    // Every medicine name must be non-null for the comparison.
                    Collections.sort(matchingMedicines, new Comparator<Medicine>() {
                        @Override
                        public int compare(Medicine medicine1, Medicine medicine2) {
                            String name1 = medicine1.getMedicine();
                            String name2 = medicine2.getMedicine();
                            return name1.compareTo(name2);
                        }
                    });

                    results.values = matchingMedicines;
                    results.count = matchingMedicines.size();
                }
            } else {
                results.values = originalMateriaMedicaList;
                results.count = originalMateriaMedicaList.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Zero results, including a null query result, install a new empty list. In both
            // branches the view is told the data changed, not invalidated.
            if (results.count == 0) {

                materiaMedicaList = new ArrayList<Medicine>();
            }else {
                materiaMedicaList = (List<Medicine>) results.values;
            }
            notifyDataSetChanged();
        }
    }

}
