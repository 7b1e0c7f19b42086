/*
 * A white vertical frame whose only child, mSubject, fills it; subclasses add their content to
 * mSubject rather than to the frame.
 */
package com.obmebex.sdkall.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

/**
 * The frame of a charge view: subclasses fill mSubject, a vertical LinearLayout that fills it.
 */
public abstract class ChargeAbstractLayout extends LinearLayout {

	/**
	 * Created in this constructor, so it is ready before any subclass constructor body runs.
	 */
	protected LinearLayout mSubject;

	public ChargeAbstractLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		mSubject = new LinearLayout(context);
		mSubject.setOrientation(LinearLayout.VERTICAL);
		addView(mSubject, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	}
}
