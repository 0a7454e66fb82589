/*
 * Builds navigation drawer rows from map entries. Each entry's key is the label, and its value
 * picks the icon drawable by name. Every call to getView inflates a new row from the resource
 * given to the constructor and does not reuse the recycled view.
 */
package com.code.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.appcontext.Homeopathy;
import com.code.homeopathyapp.R;

import java.util.List;
import java.util.Map;

@SuppressLint("ViewHolder")
public class NavigationDrawerAdapter extends ArrayAdapter<Map.Entry<String,String>> {

    private static final String TAG = NavigationDrawerAdapter.class.getSimpleName();

    private Context context;
    private int resource;
    /**
     * getCount and getItem read this field, which is the same list handed to ArrayAdapter.
     */
    List<Map.Entry<String, String>> entries;

    public NavigationDrawerAdapter(Context context, int resource,
                             List<Map.Entry<String, String>> entries) {
        super(context, resource, entries);
        this.context = context;
        this.resource = resource;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Map.Entry<String, String> getItem(int i) {
        return entries.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(resource,null);
        ViewHolder holder;

        holder = new ViewHolder();

        holder.icon = (ImageView) v.findViewById(R.id.menu_icon);
        holder.textView = (TextView) v.findViewById(R.id.menu_text);

        Map.Entry<String,String> item = getItem(i);

        // A value of "home" gives the name "sidemenu_home_selector". getIdentifier looks that name
        // up among the drawables of the app package and returns 0 if no such drawable exists.
        String menuImageValue = "sidemenu_"+item.getValue()+"_selector";
        int resID = Homeopathy.getInstance().getResources().getIdentifier(menuImageValue, "drawable",Homeopathy.getInstance().getPackageName());
        holder.icon.setImageResource(resID);

        holder.textView.setText(item.getKey());
        return v;
    }

    private class ViewHolder {
        ImageView icon;
        TextView textView;
    }

}
