/*
 * Tests MyBook, the gallery of saved drawings reached through FingerPaint's gallery button. The
 * save helper draws a small known bitmap, stores it with ImageUtil.savePhoto, then renames the
 * file it finds by its prefix. Each call therefore yields a separate file whose pixels the tests
 * can check. Paging, deletion, sharing, the empty state and CustomPagerAdapter.update are each
 * checked against such files.
 */
package com.selvidor.transport.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.selvidor.transport.Menu;
import com.selvidor.transport.R;
import com.selvidor.transport.book.CustomPagerAdapter;
import com.selvidor.transport.book.Pages;
import com.selvidor.transport.util.ImageUtil;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyBookTest {

	/** Opens MyBook as FingerPaint's gallery button does. */
	static MyBook open() throws Exception {
		FingerPaint paint = Menu.open(Menu.COLOUR);
		paint.findViewById(R.id.gallery).performClick();
		// Builds MyBook from the exact intent FingerPaint started, so whatever it carries arrives
		// as it does in the app.
		return Robolectric.buildActivity(MyBook.class, shadowOf(paint).getNextStartedActivity()).setup().get();
	}

	/** Saves a white 40x30 drawing with a blue stroke across it as the camera button does, under a name of its own. */
	static File save(String name) {
		Bitmap drawing = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(drawing);
		canvas.drawColor(Color.WHITE);
		// Clipping to rows 10 to 19 keeps the blue to a band through the middle, so pixel (20, 15)
		// is blue while the top and bottom stay white.
		canvas.clipRect(0, 10, 40, 20);
		canvas.drawColor(Color.BLUE);
		ImageUtil.savePhoto(RuntimeEnvironment.getApplication(), drawing);
		// Renaming takes a saved file out of the prefix match, so a later call finds only its own
		// new file.
		for (File saved : ImageUtil.getFiles(RuntimeEnvironment.getApplication())) {
			if (saved.getName().startsWith("Dyno_")) {
				File named = new File(saved.getParentFile(), name);
				assertTrue(saved.renameTo(named));
				return named;
			}
		}
		throw new AssertionError("not saved");
	}

	@Test
	public void savedDrawingsArePagesThatDeleteRemovesAndShareSends() throws Exception {
		File first = save("first.jpg");
		File second = save("second.jpg");
		MyBook book = open();
		// Two saved files give two pages.
		assertEquals(2, book.viewPager.getAdapter().getCount());

		File shown = book.images.get(book.viewPager.getCurrentItem());
		ImageView page = null;
		// Finds the page on screen: the child whose left edge equals the pager's scroll offset.
		for (int i = 0; i < book.viewPager.getChildCount(); i++) {
			View child = book.viewPager.getChildAt(i);
			if (child.getLeft() == book.viewPager.getScrollX()) {
				page = (ImageView) child;
			}
		}
		Bitmap pic = ((BitmapDrawable) page.getDrawable()).getBitmap();
		assertEquals(40, pic.getWidth());
		assertEquals(30, pic.getHeight());
		int stroke = pic.getPixel(20, 15);
		// JPEG compression shifts colours, so the stroke is checked within margins rather than for
		// exact blue.
		assertTrue(Color.blue(stroke) > 200 && Color.red(stroke) < 60 && Color.green(stroke) < 60);
		book.findViewById(R.id.share).performClick();
		File upload = new File(book.getFilesDir(), "dyno_upload.jpg");
		// Share first copies the shown file to dyno_upload.jpg in the app's files folder; equal
		// lengths show the whole file was copied.
		assertEquals(shown.length(), upload.length());
		Intent chooser = shadowOf(book).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(upload), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// The first delete removes only the shown file and leaves one page; the second empties the
		// book, shows a toast and hides the button.
		View delete = book.findViewById(R.id.delete234);
		delete.performClick();
		assertFalse(shown.exists());
		assertTrue(first.exists() != second.exists());
		assertEquals(1, book.viewPager.getAdapter().getCount());
		delete.performClick();
		assertFalse(first.exists() || second.exists());
		assertEquals("All pics deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, delete.getVisibility());
	}

	@Test
	public void anAdapterUpdatedWithFilesShowsTheFiles() {
		// The adapter starts from the book's pages; after update with a single file it has one
		// page, which loads that file's 40-pixel-wide bitmap.
		CustomPagerAdapter adapter = new CustomPagerAdapter(Pages.getImages(), null);
		adapter.update(Collections.singletonList(save("drawing.jpg")));
		assertEquals(1, adapter.getCount());
		ImageView page = (ImageView) adapter.instantiateItem(new ViewPager(RuntimeEnvironment.getApplication()), 0);
		assertEquals(40, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void withNoDrawingsItSaysSoAndHidesItsButtons() throws Exception {
		// Nothing is saved first, so the book opens empty.
		MyBook book = open();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No pics found"));
		assertEquals(View.INVISIBLE, book.findViewById(R.id.delete234).getVisibility());
		assertEquals(View.INVISIBLE, book.findViewById(R.id.share).getVisibility());
	}
}
