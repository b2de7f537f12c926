package com.selvidor.transport;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.amazon.device.ads.AdLayout;
import com.selvidor.transport.util.AppConstants;

/**
 * Base of the game screens that show an ad banner.
 */
public class BaseActivity extends Activity {

	/**
	 * Places the ad banner into the layout's ad_layout, unless the app is ad free.
	 */
	public void initAds(Context context) {
		if (AppConstants.AD_FREE) {
			return;
		}
		ViewGroup adLayout = (ViewGroup) findViewById(R.id.ad_layout);
		AdLayout adView = new AdLayout(context);
		adView.setId(R.id.ad_view);
		adLayout.addView(adView, new ViewGroup.LayoutParams(
				(int) getResources().getDimension(R.dimen.amazon_ad_width),
				(int) getResources().getDimension(R.dimen.amazon_ad_height)));
	}
}
