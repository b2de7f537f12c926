/*
 * Boots WelcomeScreen, waits in real time for it to start the next activity, then builds that menu
 * and renders its window to a PNG file. Native graphics mode is what makes drawing into the Bitmap
 * produce real pixels for the saved picture.
 */
package com.selvidor.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app as Android would and saves a picture of the main menu as target/main-menu.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeScreenTest {

	@Test
	public void splashFinishesAndOpensTheMainMenu() throws Exception {
		WelcomeScreen welcome = Robolectric.setupActivity(WelcomeScreen.class);
		assertNotNull(welcome.findViewById(R.id.imageView01));
		// Polls on the real clock with sleeps rather than idling the looper, for up to five
		// seconds; if nothing is started in time, started stays null and the next assertion fails.
		long end = System.currentTimeMillis() + 5000;
		Intent started;
		while ((started = shadowOf(welcome).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertNotNull(started);
		assertTrue(welcome.isFinishing());
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

		// The menu is built from the very intent the splash sent; idling the looper lets layout
		// finish so the decor view has a non-zero size for createBitmap.
		MainActivity menu = Robolectric.buildActivity(MainActivity.class, started).setup().get();
		ShadowLooper.idleMainLooper();
		View screen = menu.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, so the target folder must already exist
		// there.
		try (OutputStream out = new FileOutputStream("target/main-menu.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
