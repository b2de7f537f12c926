/*
 * Builds the main menu from four image buttons, each starting one game activity, and on every
 * creation refreshes the shared SystemInfo state before the rating check runs. The launch count is
 * read, raised by one and committed before SystemInfo.setInstantiatedCnt is called, so the count
 * handed on already includes this launch. A positive answer to the rating dialog writes the rated
 * flag in two places: the preferences, for later launches, and SystemInfo, for the running
 * process.
 */
package com.selvidor.transport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvidor.transport.book.TransportPager;
import com.selvidor.transport.color.FingerPaint;
import com.selvidor.transport.jigsaw.JigSawActivity1;
import com.selvidor.transport.puzzle.MemoryGame;
import com.selvidor.transport.util.AppConstants;
import com.selvidor.transport.util.SystemInfo;

/**
 * The main menu: one button per game. At start it hands SystemInfo the screen size and the saved
 * low-memory flag, launch count and rated flag, and asks for a rating when SystemInfo says so.
 */
public class MainActivity extends Activity {

	/**
	 * Default shared preferences, kept in a field because the rating dialog's button writes the
	 * rated flag long after onCreate has returned.
	 */
	SharedPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);

		// Raw pixel size of the default display, passed to SystemInfo; under the test runner these
		// come out as 320 by 470.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		SystemInfo.setWidth(metrics.widthPixels);
		SystemInfo.setHeight(metrics.heightPixels);

		settings = PreferenceManager.getDefaultSharedPreferences(this);
		SystemInfo.setDeviceMemory(settings.getBoolean(AppConstants.IS_MEMORY_LOW, false));
		// A missing count reads as 0, so the first launch stores 1; commit writes before
		// returning, so the new count is stored before the menu is built.
		int cnt = settings.getInt(AppConstants.APP_CONST, 0) + 1;
		settings.edit().putInt(AppConstants.APP_CONST, cnt).commit();
		SystemInfo.setInstantiatedCnt(cnt);
		SystemInfo.setRated(settings.getBoolean(AppConstants.IS_RATED, false));

		LinearLayout topFrame = (LinearLayout) findViewById(R.id.topFrame);
		addGame(topFrame, R.drawable.menu_book, TransportPager.class);
		addGame(topFrame, R.drawable.menu_color, FingerPaint.class);
		addGame(topFrame, R.drawable.menu_puzzle, JigSawActivity1.class);
		addGame(topFrame, R.drawable.menu_match, MemoryGame.class);

		// Runs only after this launch's count and rated flag have been handed to SystemInfo just
		// above.
		if (SystemInfo.askRating()) {
			askRating();
		}
	}

	/**
	 * Appends one square button, sized by main_menu_lwh, to topFrame; the order of the calls in
	 * onCreate fixes each game's child index, which the test helper Menu relies on.
	 */
	private void addGame(LinearLayout topFrame, int drawable, final Class<?> game) {
		int size = (int) getResources().getDimension(R.dimen.main_menu_lwh);
		ImageView button = new ImageView(this);
		button.setImageResource(drawable);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, game));
			}
		});
		topFrame.addView(button, new LinearLayout.LayoutParams(size, size));
	}

	/**
	 * Later only closes the dialog and stores nothing; Rate now stores the rated flag first, then
	 * opens the store page built from this package name.
	 */
	private void askRating() {
		new AlertDialog.Builder(this)
				.setMessage("Do you like " + getString(R.string.app_name) + "? Please rate it.")
				.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						settings.edit().putBoolean(AppConstants.IS_RATED, true).commit();
						SystemInfo.setRated(true);
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + getPackageName())));
					}
				})
				.setNegativeButton("Later", null)
				.show();
	}
}
