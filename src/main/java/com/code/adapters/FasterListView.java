package com.code.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView for the letter index; RubricsActivty keeps a field of this type.
 */
public class FasterListView extends ListView {

	public FasterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
