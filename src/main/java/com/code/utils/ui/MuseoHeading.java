/*
 * A TextView whose three constructors each end by calling init, so every instance starts out with
 * the museo_slab_500.otf font loaded from the app's assets.
 */
package com.code.utils.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MuseoHeading extends TextView {

	public MuseoHeading(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MuseoHeading(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MuseoHeading(Context context) {
		super(context);
		init();
	}

	/**
	 * Runs after the superclass constructor, so getContext() already returns the view's context; a
	 * new Typeface is loaded for each instance.
	 */
	private void init() {
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
				"museo_slab_500.otf");
		setTypeface(tf);
	}

}
