// Stand-in for the Google Mobile Ads SDK banner: an empty view of no size that never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Always measures zero by zero and loadAd does nothing, whereas the SDK banner loads an ad and
	 * takes that ad's size.
	 */
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(0, 0);
	}

	public void loadAd(AdRequest request) {
	}
}
