/*
 * Callbacks the pager adapter uses to narrate pages, query playback modes and show the autoplay
 * control.
 */
package com.selvidor.transport.book;

import android.view.View;

public interface GameInterface
{

	public void speech(Transport transport);

	public void stopCurrentSppech();

	public boolean onload();

	public boolean isAutoPlay();

	public void setBackGround(View view, int resId);
}
