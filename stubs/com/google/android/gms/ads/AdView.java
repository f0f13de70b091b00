package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads banner view (not served by any registry here): an empty view.
 */
public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}
}
