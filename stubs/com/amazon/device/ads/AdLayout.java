/*
 * Stand-in for the ad network's banner view, which is not rebuilt here: a plain grey box that
 * fetches and shows no ad.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdLayout extends View {

	public AdLayout(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}
}
