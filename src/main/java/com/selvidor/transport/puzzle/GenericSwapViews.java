/*
 * Runs the second half of a view flip: it hides one view, shows the other and turns the shown view
 * from edge-on (±90 degrees) back to flat over 500 ms, slowing as it ends. mIsFirstView picks the
 * direction: true reveals view2 starting at -90, false reveals view1 starting at 90. The supplied
 * listener is attached to this reveal animation, so its callbacks mark the end of the whole flip.
 * run() performs one flip and then clears the flag.
 */
package com.selvidor.transport.puzzle;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public final class GenericSwapViews implements Runnable {
	/**
	 * Set to false by run() after each flip, so running the same instance again reveals view1.
	 */
	private boolean mIsFirstView;

	View view1;
	View view2;

	Animation.AnimationListener finishFlippingListener;

	public GenericSwapViews(boolean isFirstView, View view1, View view2, Animation.AnimationListener finishFlippingListener) {
		mIsFirstView = isFirstView;
		this.view1 = view1;
		this.view2 = view2;
		this.finishFlippingListener = finishFlippingListener;
	}

	public void run() {
		Log.d("GenericSwapViews ", "Running ...");
		flip();
		mIsFirstView = false;
	}

	public void flip() {
		// The pivot is the center of view1 as measured when flip runs; for example, a 200x100 view
		// gives (100, 50).
		final float centerX = view1.getWidth() / 2.0f;
		final float centerY = view1.getHeight() / 2.0f;

		Flip3dAnimation rotation;
		if (mIsFirstView) {
			view1.getParent();
			view1.setVisibility(View.GONE);

			view2.setVisibility(View.VISIBLE);
			Log.d("SwapViews", "mIsFirstView=" + mIsFirstView);
			Log.d("SwapViews", "setting now " + view2);

			view2.requestFocus();

			rotation = new Flip3dAnimation(-90, 0, centerX, centerY);
		} else {
			view2.setVisibility(View.GONE);
			view1.setVisibility(View.VISIBLE);
			view1.requestFocus();

			rotation = new Flip3dAnimation(90, 0, centerX, centerY);
		}

		rotation.setDuration(500);
		// Keeps the revealed view at 0 degrees once the animation ends.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());

		Log.d("GenericSwapViews ", "finishFlippingListener=" + finishFlippingListener);
		rotation.setAnimationListener(finishFlippingListener);

		// The animation must start on whichever view was just made visible.
		if (mIsFirstView) {
			view2.startAnimation(rotation);
		} else {
			view1.startAnimation(rotation);
		}
	}
}
