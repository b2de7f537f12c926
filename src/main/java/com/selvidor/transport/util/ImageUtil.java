/*
 * Loads drawable resources as bitmaps while adapting to low memory, and stores images in the app's
 * private files area. getBitmap reads the shared low-memory flag in SystemInfo and falls back to
 * half-resolution decoding through getReducedSize. If a full decode runs out of memory, it also
 * records the low-memory state. Photos are written as JPEGs into a DynoLand folder under
 * getFilesDir, which getFiles lists and chmod adjusts, while saveToTemp and copy stage a single
 * dyno_upload.jpg. The other helpers compute sample sizes, scale a drawable into an ImageView and
 * release views or bitmaps.
 */
package com.selvidor.transport.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvidor.transport.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Calendar;

public class ImageUtil {

	static File check = new File("/sdcard");

	public static Bitmap getBitmap(Context context, int drawableResId) {
		Bitmap bmp = null;
		try {
			// Once the low flag is set, every later call skips the full-size decode for the rest
			// of the process.
			if (SystemInfo.isLow()) {
				bmp = getReducedSize(context.getResources(), drawableResId);
			} else {
				bmp = BitmapFactory.decodeResource(context.getResources(),
						drawableResId);
			}
		} catch (OutOfMemoryError e) {
			// Persists the low-memory state and sets the flag before retrying, so later calls go
			// straight to reduced decoding. The retry below can still throw OutOfMemoryError, and
			// that error reaches the caller.
			SystemInfo.setDeviceMemoryLow(context);
			bmp = getReducedSize(context.getResources(), drawableResId);
		}
		return bmp;
	}

	public static Bitmap getReducedSize(Resources res, int drawableResId) {
		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, drawableResId, o);

		// Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		// A sample size of 2 keeps every second pixel in each direction, so an 800x600 resource
		// decodes as 400x300, a quarter of the memory.
		o2.inSampleSize = 2;
		return BitmapFactory.decodeResource(res, drawableResId, o2);
	}

	public static int calculateInSampleSize(Context context, int drawableId,
			float reqWidth, float reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only decoding fills outWidth and outHeight without allocating pixel memory.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(),
				drawableId, options);

		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// If neither dimension exceeds the request, the result stays 1, meaning no subsampling.
		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round(height / reqHeight);
			final int widthRatio = Math.round(width / reqWidth);

			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		 return inSampleSize;
	}

	public static ImageView getReducedSizeDrawable(Context context, int drawableId) {

		Resources res = context.getResources();
		
		Drawable drawable = res.getDrawable(drawableId);
		// The cast requires the resource to be a bitmap drawable. Any other drawable type throws
		// ClassCastException.
		Bitmap b = ((BitmapDrawable) drawable).getBitmap();
		
		int hw = (int) res.getDimension(R.drawable.destination);
		Log.i(ImageUtil.class.getName(), "hw " + hw);
		// Scales the bitmap to a square hw by hw, with filtering on, whatever its original aspect
		// ratio.
		BitmapDrawable rectDrawable = new BitmapDrawable(Bitmap.createScaledBitmap(
				b, hw, hw, true));
		
		Bitmap resizedbitmap = rectDrawable.getBitmap();
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		iv.setImageBitmap(resizedbitmap);
		return iv;
	}

	public static void recycle(ViewGroup layout, View v) {
		// Hides the view before detaching it from its parent layout.
		v.setVisibility(View.INVISIBLE);
		layout.removeView(v);
	}

	public static void recycle(Context context, int drawableResourceId) {
		Resources res = context.getResources();
		Drawable dr = res.getDrawable(drawableResourceId);
		if (dr != null) {
			// Recycling frees the bitmap's pixels, and the bitmap can no longer be drawn
			// afterwards.
			Bitmap b = ((BitmapDrawable) dr).getBitmap();
			Log.i(ImageUtil.class.getName(), "recycled image "
					+ drawableResourceId);
			b.recycle();
		}
	}

	public static File[] getFiles(final Context c) {

		File imageFileFolder = new File(c.getFilesDir(),
				"DynoLand");
		// Returns null when the folder has not been created yet, so callers must null-check.
		// savePhoto creates the folder on its first save.
		if (imageFileFolder.exists()) {
			return imageFileFolder.listFiles();
		}
		return null;
	}
	
	public static boolean chmod(final Context c){

		boolean success = true;
		try {
			Class<?> fileUtils = Class.forName("android.os.FileUtils");
			Method setPermissions = fileUtils.getMethod("setPermissions",
					String.class, int.class, int.class, int.class);
			File imageFileFolder = new File(c.getFilesDir(),
					"DynoLand");
			// 0755 is the Unix mode for owner read-write-search and read-search for group and others.
			// It is applied to the DynoLand folder path through reflection.
			setPermissions.invoke(null,
					imageFileFolder.getAbsolutePath(), 0755, -1, -1);

		} catch (Exception e) {
			Log.e("ImageUtil",
					"Error while moving file ", e);
			success = false;
		}
		
		return success;
	}
	
	public static File saveToTemp(final Context c, File f) {

		File file = null;
		try {
			copy(c, f);
			
			// Points at the same file name that copy writes, so it exists only if the copy got far
			// enough to create it.
			file = new File(c.getFilesDir()+File.separator+"dyno_upload.jpg");
			if(!file.exists()){
				file = null;
			}
		} catch (Exception e) {
			Log.e("ImageUtil",
					"Error while moving file ", e);
		}
		
		// Null means either the copy threw or no staged file was found.
		return file;
	}

	public static void copy(final Context c, File f) throws IOException {
		// Each call replaces any earlier dyno_upload.jpg, because openFileOutput is not opened in
		// append mode.
		try (InputStream in = new FileInputStream(f);
				OutputStream out = c.openFileOutput("dyno_upload.jpg", Context.MODE_WORLD_READABLE)) {

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop. Each write passes only the len
			// bytes just read, not the whole buffer.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		}
	}

	public static boolean savePhoto(final Context c, Bitmap bmp) {
		boolean success = true;
		File imageFileFolder = new File(c.getFilesDir(),
				"DynoLand");
		// Creates the folder on the first save, which is what makes getFiles return a listing
		// afterwards.
		imageFileFolder.mkdirs();
		Calendar c1 = Calendar.getInstance();

		// The name joins month, day, year, hour, minute and second with no separators or padding.
		// Calendar.MONTH counts from 0, so the first month contributes "0".
		StringBuilder startName = new StringBuilder(fromInt(c1.get(Calendar.MONTH)));
		startName.append(fromInt(c1.get(Calendar.DATE)));
		startName.append(fromInt(c1.get(Calendar.YEAR)));
		startName.append(fromInt(c1.get(Calendar.HOUR_OF_DAY)));
		startName.append(fromInt(c1.get(Calendar.MINUTE)));
		startName.append(fromInt(c1.get(Calendar.SECOND)));
		
		File imageFileName = new File(imageFileFolder, "Dyno_" + startName.toString() + ".jpg");

		try (FileOutputStream out = new FileOutputStream(imageFileName)) {
			// Quality 100 is the highest JPEG quality setting.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (Exception e) {
			Log.e("Save photo", e.toString(), e);
			success = false;
		}

		return success;
	}

	public static String fromInt(int val) {
		return String.valueOf(val);
	}

}
