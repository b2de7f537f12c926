package com.selvidor.transport.puzzle;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listens to the first half-turn of a whole view; when it ends, GenericSwapViews shows the other
 * view and plays the second half-turn with the given listener.
 */
public final class GenericDisplayNextView implements Animation.AnimationListener {
	private boolean mCurrentView;
	View view1;
	View view2;
	Animation.AnimationListener finishFlippingListener;

	public GenericDisplayNextView(boolean currentView, View view1, View view2, Animation.AnimationListener finishFlippingListener) {
		mCurrentView = currentView;
		this.view1 = view1;
		this.view2 = view2;
		this.finishFlippingListener = finishFlippingListener;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		view1.post(new GenericSwapViews(mCurrentView, view1, view2, finishFlippingListener));
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
