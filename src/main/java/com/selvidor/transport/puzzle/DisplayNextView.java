package com.selvidor.transport.puzzle;

import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Listens to a tile's first half-turn; when it ends, SwapViews shows the other face and plays the
 * second half-turn with the given listener.
 */
public final class DisplayNextView implements Animation.AnimationListener {
	private boolean mCurrentView;
	ImageView image1;
	ImageView image2;
	Animation.AnimationListener finishFlippingListener;

	public DisplayNextView(boolean currentView, ImageView image1, ImageView image2, Animation.AnimationListener finishFlippingListener) {
		mCurrentView = currentView;
		this.image1 = image1;
		this.image2 = image2;
		this.finishFlippingListener = finishFlippingListener;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		image1.post(new SwapViews(mCurrentView, image1, image2, finishFlippingListener));
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
