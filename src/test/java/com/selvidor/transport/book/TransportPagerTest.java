/*
 * Tests the picture book opened through the menu: the narration text for each page, the swap of
 * the media player when the page changes, and how autoplay starts, pauses and ends. The helpers
 * drive the real parts. narration fires the prepared callback and runs the looper so the
 * typewriter finishes, drag checks whether the pager accepts a touch, and play waits on the wall
 * clock while draining the main looper.
 */
package com.selvidor.transport.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selvidor.transport.Menu;
import com.selvidor.transport.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TransportPagerTest {

	@Before
	public void soundsOpen() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** The words that the Typewriter shows once the current sound is prepared. */
	static String narration(TransportPager pager) {
		shadowOf(pager.mp).invokePreparedListener();
		// Moves the main looper 20 seconds ahead so that delayed posts, such as the typewriter's,
		// run before the text is read.
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		return ((Typewriter) pager.findViewById(R.id.content)).getText().toString();
	}

	static String words(Transport page) {
		// Expected narration: the book text, a spaced dash, then the short name; an empty book
		// text gives " - Car", as the second test checks.
		return page.getBookText() + " - " + page.shortText;
	}

	@Test
	public void eachShownPageIsNarrated() throws Exception {
		TransportPager pager = Menu.open(Menu.BOOK);
		// The book holds 22 pages, so 20 and 21 below are its last two indexes.
		assertEquals(22, pager.images.size());
		MediaPlayer first = pager.mp;
		assertTrue(shadowOf(first).getState() == ShadowMediaPlayer.State.STARTED);
		assertEquals(words(pager.images.get(0)), narration(pager));

		pager.viewPager.setCurrentItem(3);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		// Leaving a page releases its player, so the old one reaches END and mp holds a new
		// instance.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertNotSame(first, pager.mp);
		assertEquals(words(pager.images.get(3)), narration(pager));
	}

	@Test
	public void aPageWithoutBookTextStillShowsItsName() throws Exception {
		Typewriter text = (Typewriter) Menu.open(Menu.BOOK).findViewById(R.id.content);
		text.animateText(new Transport(R.drawable.car_1280, R.raw.car, "", "Car", 1800, 32, -16777216, Transport.ALIGN.TOP));
		ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
		assertEquals(" - Car", text.getText().toString());
	}

	static boolean drag(TransportPager pager) {
		long now = SystemClock.uptimeMillis();
		// Only the return value is used: true means CustomPager let the ACTION_DOWN through, false
		// means swiping is off.
		return pager.viewPager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
	}

	/** Runs the real clock until autoplay ends or the time is up, letting the screen take its ticks. */
	static void play(TransportPager pager, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		} while (pager.isAutoPlay() && System.currentTimeMillis() < end);
	}

	@Test
	public void thePlayControlStartsAndPausesAutoplayUntilTheLastPage() throws Exception {
		TransportPager pager = Menu.open(Menu.BOOK);
		// Starting on page 20 leaves a single page to play, which keeps the autoplay run short.
		pager.viewPager.setCurrentItem(20);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertTrue(drag(pager));

		pager.autoView.performClick();
		play(pager, 500);
		assertTrue(pager.isAutoPlay());
		assertEquals(View.INVISIBLE, pager.autoView.getVisibility());
		assertFalse(drag(pager));
		assertEquals(words(pager.images.get(20)), narration(pager));

		// Clicks only the child whose left edge matches the scroll position, the page on screen;
		// that click brings the play control back.
		for (int i = 0; i < pager.viewPager.getChildCount(); i++) {
			View page = pager.viewPager.getChildAt(i);
			if (page.getLeft() == pager.viewPager.getScrollX()) {
				page.performClick();
			}
		}
		assertEquals(View.VISIBLE, pager.autoView.getVisibility());
		// A second click on the control pauses: autoplay stops and swiping works again.
		pager.autoView.performClick();
		assertFalse(pager.isAutoPlay());
		assertTrue(drag(pager));

		pager.autoView.performClick();
		// Allows up to ten seconds for the run to finish; it must stop on the last index, 21,
		// rather than wrap, with that page narrated.
		play(pager, 10000);
		assertFalse(pager.isAutoPlay());
		assertEquals(21, pager.viewPager.getCurrentItem());
		assertEquals(words(pager.images.get(21)), narration(pager));
	}
}
