/*
 * A TextView whose three constructors each end by calling init, so every instance starts out with
 * the sanspro_light.ttf font loaded from the app's assets.
 */
package com.code.utils.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SansProLight extends TextView {

	public SansProLight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SansProLight(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SansProLight(Context context) {
		super(context);
		init();
	}

	/**
	 * Runs after the superclass constructor, so getContext() already returns the view's context; a
	 * new Typeface is loaded for each instance.
	 */
	private void init() {
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
				"sanspro_light.ttf");
		setTypeface(tf);
	}

}
