/*
 * Robolectric tests of the main menu. They check which activity each of the four buttons starts,
 * how the launch count and the low-memory flag travel from the preferences into SystemInfo, and
 * when the rating prompt appears. They also check what answering that prompt stores and starts.
 * Preferences start empty in each test, so launch counts begin from zero.
 */
package com.selvidor.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selvidor.transport.book.TransportPager;
import com.selvidor.transport.color.FingerPaint;
import com.selvidor.transport.jigsaw.JigSawActivity1;
import com.selvidor.transport.puzzle.MemoryGame;
import com.selvidor.transport.util.AppConstants;
import com.selvidor.transport.util.SystemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Each Menu.tap builds a fresh MainActivity and clicks the child at the given index, so these
	 * constants must follow the addGame order.
	 */
	@Test
	public void eachButtonStartsItsGame() {
		assertEquals(TransportPager.class.getName(), Menu.tap(Menu.BOOK).getComponent().getClassName());
		assertEquals(FingerPaint.class.getName(), Menu.tap(Menu.COLOUR).getComponent().getClassName());
		assertEquals(JigSawActivity1.class.getName(), Menu.tap(Menu.PUZZLE).getComponent().getClassName());
		assertEquals(MemoryGame.class.getName(), Menu.tap(Menu.MATCH).getComponent().getClassName());
	}

	@Test
	public void launchCountScreenAndLowMemoryFlagComeBackFromThePreferences() {
		// A stored count of 4 becomes 5 after one onCreate, both in SystemInfo and in the
		// committed preference.
		prefs().edit().putInt(AppConstants.APP_CONST, 4).putBoolean(AppConstants.IS_MEMORY_LOW, true).commit();
		Robolectric.setupActivity(MainActivity.class);
		assertEquals(5, SystemInfo.getInstantiatedCnt());
		assertEquals(5, prefs().getInt(AppConstants.APP_CONST, 0));
		assertTrue(SystemInfo.isLow());
		assertEquals(320f, SystemInfo.getWidth(), 0f);
		assertEquals(470f, SystemInfo.getHeight(), 0f);
		SystemInfo.setDeviceMemory(false);
	}

	@Test
	public void theThirdLaunchAsksForARatingUntilRated() {
		// The first two launches store counts 1 and 2 and show no dialog; the third, with count 3,
		// shows it.
		Robolectric.setupActivity(MainActivity.class);
		Robolectric.setupActivity(MainActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		MainActivity third = Robolectric.setupActivity(MainActivity.class);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(question.isShowing());
		// The dialog's button handler is run through the main looper, so idling it lets the commit
		// and startActivity finish before the checks.
		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(prefs().getBoolean(AppConstants.IS_RATED, false));
		Intent store = shadowOf(third).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.selvidor.transport", store.getDataString());

		ShadowAlertDialog.reset();
		// Forcing the count to 9 makes the next launch the tenth; with the rated flag now stored,
		// no dialog appears.
		prefs().edit().putInt(AppConstants.APP_CONST, 9).commit();
		Robolectric.setupActivity(MainActivity.class);
		assertFalse(SystemInfo.askRating());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
