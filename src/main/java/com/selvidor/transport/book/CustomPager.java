/*
 * Lets the pager's swiping be switched off, because both touch paths check the swipe flag first.
 * When it is false, the pager neither intercepts touches meant for its children nor scrolls, so
 * clicks on the pages still get through.
 */
package com.selvidor.transport.book;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose finger swiping can be turned off, as during autoplay.
 */
public class CustomPager extends ViewPager
{
	private boolean swipe = true;

	public CustomPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setSwipe(boolean swipe)
	{
		this.swipe = swipe;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		return swipe && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return swipe && super.onTouchEvent(event);
	}
}
