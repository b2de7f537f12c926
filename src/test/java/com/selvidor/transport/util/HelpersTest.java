/*
 * Robolectric tests for the image and memory helpers, the sample-size calculations, file staging,
 * the tween accessor for the zoomable view, and margin moves in `ViewContainer`. Native graphics
 * mode makes the resource decode with real pixel sizes, so widths and heights can be checked
 * exactly. One test switches on the low-memory flag in the default shared preferences and clears
 * it in `finally`, so later tests decode at full size.
 */
package com.selvidor.transport.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.selvidor.transport.R;
import com.selvidor.transport.ViewContainer;
import com.selvidor.transport.ZoomImageViewAccessor;
import com.selvidor.transport.ZoomableImageView;
import com.selvidor.transport.book.CustomPagerAdapter;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void bitmapsDecodeAtHalfSizeOnceMemoryIsLow() {
		Bitmap full = ImageUtil.getBitmap(context, R.drawable.car_1280);
		assertEquals(320, full.getWidth());
		// The heap limit is reported in whole megabytes: `maxMemory` divided by 1,048,576.
		assertEquals(Runtime.getRuntime().maxMemory() / (1024 * 1024), SystemInfo.getMaxHeap());
		// This stores the low-memory flag, and the next decode is expected to come out at half
		// size, 160×100.
		SystemInfo.setDeviceMemoryLow(context);
		try {
			assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(AppConstants.IS_MEMORY_LOW, false));
			Bitmap half = ImageUtil.getBitmap(context, R.drawable.car_1280);
			assertEquals(160, half.getWidth());
			assertEquals(100, half.getHeight());
		} finally {
			// Clearing the flag here keeps a failed assertion from leaving later decodes at half
			// size.
			SystemInfo.setDeviceMemory(false);
		}
	}

	@Test
	public void reducedSizeDrawableIsASquareOfTheDestinationSize() {
		ImageView view = ImageUtil.getReducedSizeDrawable(context, R.drawable.car_1280);
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// The reduced drawable is expected to be a 64×64 square, whatever the source's aspect
		// ratio.
		assertEquals(64, bitmap.getWidth());
		assertEquals(64, bitmap.getHeight());
	}

	@Test
	public void sampleSizesKeepSmallImagesWholeAndShrinkLargeOnes() {
		// A 320×200 request keeps sample size 1; 80×50, a quarter of each side, gives 4.
		assertEquals(1, ImageUtil.calculateInSampleSize(context, R.drawable.car_1280, 320, 200));
		assertEquals(4, ImageUtil.calculateInSampleSize(context, R.drawable.car_1280, 80, 50));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 2000;
		options.outHeight = 1000;
		// For a 2000×1000 image, an 800×480 request gives 2, and a request at the exact size gives
		// 1.
		assertEquals(2, CustomPagerAdapter.calculateInSampleSize(options, 800, 480));
		assertEquals(1, CustomPagerAdapter.calculateInSampleSize(options, 2000, 1000));
	}

	@Test
	public void filesAreAbsentBeforeAnySaveAndAMissingFileIsNotStaged() {
		// Before anything is saved, `getFiles` returns null, and staging a file that does not
		// exist also returns null.
		assertNull(ImageUtil.getFiles(context));
		assertNull(ImageUtil.saveToTemp(context, new File(context.getFilesDir(), "missing.jpg")));
	}

	@Test
	public void tweensMoveAZoomableImageView() {
		// Registering the accessor lets `Tween` read and write the view's position, scale,
		// rotation and opacity.
		Tween.registerAccessor(ZoomableImageView.class, new ZoomImageViewAccessor());
		ZoomableImageView view = new ZoomableImageView(context);
		TweenManager manager = new TweenManager();
		Tween.to(view, ZoomImageViewAccessor.POSITION_XY, 1f).target(30, 40).start(manager);
		Tween.to(view, ZoomImageViewAccessor.SCALE_XY, 1f).target(2, 3).start(manager);
		Tween.to(view, ZoomImageViewAccessor.ROTATION, 1f).target(90).start(manager);
		Tween.to(view, ZoomImageViewAccessor.OPACITY, 1f).target(0.5f).start(manager);
		// Half of the one-second tweens has passed, so x must lie strictly between 0 and 30.
		manager.update(0.5f);
		assertTrue(view.getX() > 0 && view.getX() < 30);
		// This brings the total to 1.5 s, past each tween's duration, so every property must rest
		// at its target.
		manager.update(1f);
		assertEquals(30f, view.getX(), 0.01f);
		assertEquals(40f, view.getY(), 0.01f);
		assertEquals(2f, view.getScaleX(), 0.01f);
		assertEquals(3f, view.getScaleY(), 0.01f);
		assertEquals(90f, view.getRotation(), 0.01f);
		assertEquals(0.5f, view.getAlpha(), 0.01f);
	}

	@Test
	public void viewContainerMovesItsViewByTheMargins() {
		ViewContainer container = new ViewContainer();
		container.view = new ImageView(context);
		container.view.setLayoutParams(new FrameLayout.LayoutParams(10, 10));
		// `setX` and `setY` are expected to write the left and top margins of the view's
		// `FrameLayout` params.
		container.setX(12);
		container.setY(7);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.view.getLayoutParams();
		assertEquals(12, params.leftMargin);
		assertEquals(7, params.topMargin);
	}
}
