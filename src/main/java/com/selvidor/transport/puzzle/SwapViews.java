/*
 * Runs the reveal half of a tile flip: it hides one image, shows the other and turns the shown
 * image from edge-on (±90 degrees) to flat over 500 ms with a decelerating motion. mIsFirstView
 * picks the direction: true reveals image2 from -90, false reveals image1 from 90. The given
 * listener is attached to this reveal, so its callbacks mark the end of the flip. run() flips once
 * and then clears the flag.
 */
package com.selvidor.transport.puzzle;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public final class SwapViews implements Runnable {
	private boolean mIsFirstView;

	ImageView image1;
	ImageView image2;

	Animation.AnimationListener finishFlippingListener;

	public SwapViews(boolean isFirstView, ImageView image1, ImageView image2, Animation.AnimationListener finishFlippingListener) {
		mIsFirstView = isFirstView;
		this.image1 = image1;
		this.image2 = image2;
		this.finishFlippingListener = finishFlippingListener;
	}

	public void run() {
		flip();
		// After this, running the same instance again would reveal image1.
		mIsFirstView = false;
	}

	public void flip() {
		// The pivot is image1's center when flip runs; for example, 120x120 gives (60, 60).
		final float centerX = image1.getWidth() / 2.0f;
		final float centerY = image1.getHeight() / 2.0f;

		Flip3dAnimation rotation;
		if (mIsFirstView) {
			image1.setVisibility(View.GONE);
			image2.setVisibility(View.VISIBLE);
			image2.requestFocus();

			rotation = new Flip3dAnimation(-90, 0, centerX, centerY);
		} else {
			image2.setVisibility(View.GONE);
			image1.setVisibility(View.VISIBLE);
			image1.requestFocus();

			rotation = new Flip3dAnimation(90, 0, centerX, centerY);
		}

		rotation.setDuration(500);
		// Keeps the revealed image flat after the animation ends.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());

		rotation.setAnimationListener(finishFlippingListener);

		if (mIsFirstView) {
			image2.startAnimation(rotation);
		} else {
			image1.startAnimation(rotation);
		}
	}
}
