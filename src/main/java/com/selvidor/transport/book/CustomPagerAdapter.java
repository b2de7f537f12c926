/*
 * Supplies ViewPager pages as ImageViews built from one of two sources: a list of Transport
 * entries, whose drawable resources come with narration hooks through GameInterface, or a list of
 * image files decoded from disk. The constructor used, or a later update, decides the source. cnt
 * caches the list size that getCount reports, so a new list must go through update and then
 * notifyDataSetChanged. On low-memory devices, or after an OutOfMemoryError, resources are decoded
 * at half size by getReducedSize.
 */
package com.selvidor.transport.book;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvidor.transport.util.SystemInfo;

import java.io.File;
import java.util.List;

public class CustomPagerAdapter extends PagerAdapter
{
	List<Transport> images;
 
	List<File> files;
 
	GameInterface gameInterface;
 
	public CustomPagerAdapter(List<File> files)
	{
		this.files = files;
		cnt = files.size();
	}
 
	/**
	 * Cached page count; it is not recomputed if the backing list changes in place.
	 */
	int cnt;
 
	public CustomPagerAdapter(List<Transport> images, GameInterface gameInterface)
	{
		this.images = images;
		this.gameInterface = gameInterface;
		cnt = images.size();
	}
 
	@Override
	public int getCount()
	{
		return cnt;
	}
 
	public Object instantiateItem(View collection, int position)
	{
		ImageView view = new ImageView(collection.getContext());
		// The Transport source is used unless update has replaced it with a file list.
		if (images != null)
		{
			final Transport transport = images.get(position);
			final int resId = transport.getImageId();
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			view.setAdjustViewBounds(true);
			try
			{
				if (SystemInfo.isLow())
				{
					view.setImageBitmap(getReducedSize(
							collection.getResources(), resId));
				}
				else
				{
					view.setImageResource(resId);
				}
			}
			catch (OutOfMemoryError e)
			{
				// Low memory may not be reported in advance, so mark it here as well
				SystemInfo.setDeviceMemoryLow(collection.getContext());
				// Retries once at half size; a second OutOfMemoryError here is not caught.
				view.setImageBitmap(getReducedSize(collection.getResources(),
						resId));
			}
 
			((ViewPager) collection).addView(view, 0);
			// Outside onload mode, creating a page stops any narration and hands the view and its
			// resource to setBackGround.
			if (gameInterface != null && !gameInterface.onload())
			{
				gameInterface.stopCurrentSppech();
				gameInterface.setBackGround(view, resId);
			}
 
			View.OnClickListener listener = new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (gameInterface != null)
					{
						// During autoplay a tap only calls setBackGround with a null view;
						// otherwise it narrates the tapped page unless onload mode is active.
						if (gameInterface.isAutoPlay())
						{
							gameInterface.setBackGround(null, resId);
						}
						else
						{
							if (!gameInterface.onload())
							{
								gameInterface.speech(transport);
							}
						}
					}
				}
			};
			view.setOnClickListener(listener);
		}
		else if (files != null)
		{
			// Decode failures are only logged, and the ImageView is still returned.
			try
			{
				File f = files.get(position);
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.FILL_PARENT));
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Bitmap bitmap = BitmapFactory.decodeFile(f.getPath(), options);
				view.setImageBitmap(bitmap);
				((ViewPager) collection).addView(view, 0);
 
			}
			catch (Exception e)
			{
				Log.e("CustomPagerAdapter",
						"Exception while loading file " + e.toString());
			}
		}
		return view;
	}
 
	/**
	 * Landscape leaves the view untouched; portrait resets it to fill its parent in both
	 * directions.
	 */
	public void adjustImageSize(ImageView iv, Resources resources)
	{
		Configuration config = resources.getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			Log.i(getClass().getSimpleName(), "Land scape orientation."
					+ "No need to change");
		}
		else
		{
 
			DisplayMetrics metrics = resources.getDisplayMetrics();
			Log.i(getClass().getSimpleName(), "Potrait orientation."
					+ "Some thing will " + "change" + metrics.heightPixels);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
		}
	}
 
	/**
	 * Decodes at inSampleSize 2, which halves each dimension and quarters the pixel count: a
	 * 1280x800 drawable comes back as 640x400.
	 */
	public Bitmap getReducedSize(Resources res, int resId)
	{
 
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
 
		BitmapFactory.decodeResource(res, resId, options);
 
		// Decode bitmap with inSampleSize set
		final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inSampleSize = 2;
		return BitmapFactory.decodeResource(res, resId, decodeOptions);
	}
 
	/**
	 * Takes the ratio from one side only: the height ratio when the image is wider than tall,
	 * otherwise the width ratio. Example: outWidth 2000, outHeight 1000 and a request of 800x480
	 * give round(1000/480) = round(2.08) = 2. Returns 1 when the image already fits both bounds.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight)
	{
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
 
		if (height > reqHeight || width > reqWidth)
		{
			// Calculate ratios of height and width to requested height and
			// width
			if (width > height)
			{
				inSampleSize = Math.round((float) height / (float) reqHeight);
			}
			else
			{
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		Log.i("Custom Adaptor",
				reqWidth + ":" + options.outHeight + "/" + reqHeight + ":"
						+ options.outWidth + "/" + inSampleSize);
		return inSampleSize;
	}
 
	/**
	 * Removes the page view that instantiateItem returned as the page key.
	 */
	public void destroyItem(View collection, int position, Object object)
	{
		View v = (View) object;
		((ViewPager) collection).removeView(v);
	}
 
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
 
	public void finishUpdate(View collection)
	{
	}
 
	public void restoreState(Parcelable state, ClassLoader loader)
	{
	}
 
	public void startUpdate(View collection)
	{
	}
 
	public Parcelable saveState()
	{
		return null;
	}
 
	/**
	 * Replaces the page source with the file list and recounts; callers must follow with
	 * notifyDataSetChanged for the pager to refresh.
	 */
	public void update(List<File> files)
	{
		this.files = files;
		images = null;
		cnt = files.size();
	}
 
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}
}
