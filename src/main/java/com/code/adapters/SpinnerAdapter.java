/*
 * Backs a Spinner with a list of strings. The closed field and the open drop-down both go through
 * one bind helper, which differs only in the platform layout it inflates. The list is kept as the
 * given reference, not copied, and positions double as ids.
 */
package com.code.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows a list of plain texts in a Spinner: the chosen text in the field and every text in the
 * drop-down. getItem returns the text itself.
 */
public class SpinnerAdapter extends BaseAdapter implements android.widget.SpinnerAdapter {

	private List<String> items;
	private LayoutInflater inflater;

	public SpinnerAdapter(Context context, List<String> items) {
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id names the same text only while the list order
		// stays unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
	}

	/**
	 * A recycled view is reused as is, so it must be a TextView from one of the two platform
	 * layouts for the cast to hold. The layout argument matters only when there is nothing to
	 * recycle.
	 */
	private View bind(int position, View convertView, ViewGroup parent, int layout) {
		TextView text = (TextView) (convertView != null ? convertView
				: inflater.inflate(layout, parent, false));
		text.setText(items.get(position));
		return text;
	}
}
