package com.selvidor.transport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import org.robolectric.Robolectric;

/** Opens a game as the main menu does: a tap on its button, then the activity that it starts. */
public class Menu {
	public static final int BOOK = 0, COLOUR = 1, PUZZLE = 2, MATCH = 3;

	public static Intent tap(int game) {
		MainActivity menu = Robolectric.setupActivity(MainActivity.class);
		((LinearLayout) menu.findViewById(R.id.topFrame)).getChildAt(game).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(int game) throws ClassNotFoundException {
		Intent intent = tap(game);
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
