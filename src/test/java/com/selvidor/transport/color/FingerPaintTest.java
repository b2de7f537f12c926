/*
 * Drives the colouring screen with real touches on its drawing view and palette, then reads pixels
 * back from the view's bitmap. Strokes at y 60 and 100 run above the page outline, so their colour
 * is the paint colour alone. The fill check instead taps inside the oval. Native graphics mode
 * gives the bitmap real pixels. The last two tests use FloodFill and the colour package's Test
 * view directly, without the activity.
 */
package com.selvidor.transport.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selvidor.transport.Menu;
import com.selvidor.transport.R;
import com.selvidor.transport.util.ImageUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FingerPaintTest {

	/**
	 * Down and event time are the same instant; dispatchTouchEvent sends the event through the
	 * view's normal touch handling.
	 */
	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A finger stroke from (150, y) to (290, y), above the colouring page. */
	static void stroke(FingerPaint paint, float y) {
		touch(paint.myView, MotionEvent.ACTION_DOWN, 150, y);
		// Moves in 20-pixel steps from 170 to 290, so the path passes through x 220, where the
		// pixels are checked.
		for (int x = 170; x <= 290; x += 20) {
			touch(paint.myView, MotionEvent.ACTION_MOVE, x, y);
		}
		touch(paint.myView, MotionEvent.ACTION_UP, 290, y);
	}

	static int drawn(FingerPaint paint, int x, int y) {
		return paint.myView.getmBitmap().getPixel(x, y);
	}

	@Test
	public void strokesTakeThePickedColourTheEraserPaintsWhiteAndTheBrushPaintsAgain() throws Exception {
		FingerPaint paint = Menu.open(Menu.COLOUR);
		stroke(paint, 60);
		// Green is the stroke colour before anything has been picked.
		assertEquals(Color.GREEN, drawn(paint, 220, 60));

		// (10, 50) falls in palette column 0, hue 0; red is expected, so it lands in the
		// full-colour row 1, since colorAt's row 0 would give a paler tint.
		touch(paint.colorPickerView, MotionEvent.ACTION_DOWN, 10, 50);
		touch(paint.colorPickerView, MotionEvent.ACTION_UP, 10, 50);
		stroke(paint, 100);
		assertEquals(Color.RED, drawn(paint, 220, 100));

		// The eraser turns the earlier stroke at y 60 white but leaves the red one at y 100.
		paint.eraserImage.performClick();
		stroke(paint, 60);
		assertEquals(Color.WHITE, drawn(paint, 220, 60));
		assertEquals(Color.RED, drawn(paint, 220, 100));

		paint.brushImage.performClick();
		stroke(paint, 60);
		assertEquals(Color.RED, drawn(paint, 220, 60));
	}

	@Test
	public void nextWrapsRefreshClearsAndFillStopsAtTheOutline() throws Exception {
		FingerPaint paint = Menu.open(Menu.COLOUR);
		stroke(paint, 60);
		// Refresh clears the drawing and puts cnt back to 0.
		paint.refresh.performClick();
		assertEquals(Color.WHITE, drawn(paint, 220, 60));
		assertEquals(0, paint.cnt);

		stroke(paint, 60);
		paint.next.performClick();
		assertEquals(1, paint.cnt);
		assertEquals(Color.WHITE, drawn(paint, 220, 60));
		// Together with the click above, this makes small.length clicks of next, so cnt wraps back
		// to 0.
		for (int i = 1; i < FingerPaint.small.length; i++) {
			paint.next.performClick();
		}
		assertEquals(0, paint.cnt);

		// the page (an outlined oval) fills the width: 320x200 from y 135
		shadowOf(paint).clickMenuItem(6);
		// Menu item 6 selects filling; (160, 235) is the centre of the oval that spans 320 by 200
		// from y 135.
		touch(paint.myView, MotionEvent.ACTION_DOWN, 160, 235);
		touch(paint.myView, MotionEvent.ACTION_UP, 160, 235);
		assertEquals(Color.GREEN, drawn(paint, 160, 235));
		// Further out on the tap's row but still inside the oval, so it fills too; (110, 140) is
		// inside the bounding box yet just outside the curve, so it stays white.
		assertEquals(Color.GREEN, drawn(paint, 60, 235));
		assertEquals(Color.WHITE, drawn(paint, 110, 140));
		assertNotEquals(Color.GREEN, drawn(paint, 160, 162));
	}

	@Test
	public void theCameraSavesTheDrawingAndTheGalleryOpensMyBook() throws Exception {
		FingerPaint paint = Menu.open(Menu.COLOUR);
		paint.findViewById(R.id.camera).performClick();
		// The camera button writes one .jpg file; getFiles lists the saved files, and the test
		// also asserts the name of their folder.
		File[] saved = ImageUtil.getFiles(paint);
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		assertEquals("DynoLand", saved[0].getParentFile().getName());

		paint.findViewById(R.id.gallery).performClick();
		assertEquals(MyBook.class.getName(), shadowOf(paint).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void floodFillReplacesOnlyTheConnectedRegion() {
		// A black column at x 5 splits the 10x10 image; filling from (0, 0) must turn columns 0 to
		// 4 blue and leave columns 6 to 9 white.
		Bitmap image = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.WHITE);
		for (int i = 0; i < 10; i++) {
			image.setPixel(5, i, Color.BLACK);
		}
		FloodFill.fill(image, new Point(0, 0), Color.WHITE, Color.BLUE);
		assertEquals(Color.BLUE, image.getPixel(4, 9));
		assertEquals(Color.BLACK, image.getPixel(5, 3));
		assertEquals(Color.WHITE, image.getPixel(6, 0));

		// Equal target and replacement colours return at once and leave the image unchanged.
		FloodFill.fill(image, new Point(9, 9), Color.WHITE, Color.WHITE);
		assertEquals(Color.WHITE, image.getPixel(9, 9));
		// The right side is still white, so filling from (9, 0) reaches (6, 9), while the blue
		// left side stays as it was.
		FloodFill.fill(image, new Point(9, 0), Color.WHITE, Color.RED);
		assertEquals(Color.RED, image.getPixel(6, 9));
		assertEquals(Color.BLUE, image.getPixel(0, 0));
	}

	@Test
	public void theTestViewTurnsItsPageAndDrawsIt() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		com.selvidor.transport.color.Test view = new com.selvidor.transport.color.Test(RuntimeEnvironment.getApplication());
		Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		// Turns forward, then back, drawing after each turn, and must end on page 0.
		view.NextImage();
		view.draw(canvas);
		view.PrevImage();
		view.draw(canvas);
		assertEquals(0, view.GetCurrentPage());
	}
}
