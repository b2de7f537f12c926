/*
 * Holds process-wide device and usage state in static fields, shared by every caller, such as
 * ImageUtil's memory fallback. The low-memory flag is held in memory, and setDeviceMemoryLow also
 * records it in the default SharedPreferences. askRating combines the rated flag with the launch
 * count that callers supply through setInstantiatedCnt.
 */
package com.selvidor.transport.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class SystemInfo {

	static int maxHeap = -1;
	static int instantiated = -1;
	static boolean isRated = false;
	static boolean isAmazon = false;
	static boolean isLow = false;
	static String deviceInfo;
	static float width;
	static float height;
	
	static {
		// Records the runtime heap limit in MB and logs it once, when the class is first loaded.
		Runtime rt = Runtime.getRuntime();
		long maxMemory = rt.maxMemory();
		maxHeap = (int) (maxMemory / (1024 * 1024));
		Log.i(SystemInfo.class.getName(), "Max heap " + maxMemory + " Bytes ("
				+ maxHeap + " MB). isLow " + isLow);
	}

	public static int getMaxHeap() {
		return maxHeap;
	}

	public static boolean isLow() {
		return isLow;
	}

	public static void setDeviceMemory(boolean isLow) {
		SystemInfo.isLow = isLow;
	}

	public static void setDeviceMemoryLow(final Context c) {
		try {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(c);

			// Writes the preference only when it is not already true, which avoids repeated
			// commits.
			if (!settings
					.getBoolean(AppConstants.IS_MEMORY_LOW, false)) {
				Log.i(SystemInfo.class.getName(),
						"Low memory reported so saving it to file");
				SharedPreferences.Editor spe = settings.edit();
				spe.putBoolean(AppConstants.IS_MEMORY_LOW, true);
				spe.commit();

			}
		} catch (Exception e) {
			Log.e(SystemInfo.class.getName(),
					"Low memory reported ", e);
		}
		isLow = true;
	}

	public static void setInstantiatedCnt(int cnt) {
		instantiated = cnt;
	}

	public static int getInstantiatedCnt() {
		return instantiated;
	}

	public static boolean askRating() {
		// True only when the count is exactly 3, 10 or 20 and the app is not rated. The count
		// starts at -1, so this stays false until setInstantiatedCnt is called.
		return !isRated() && (getInstantiatedCnt() == 3 || getInstantiatedCnt() == 10 || getInstantiatedCnt() == 20);
	}

	public static boolean isRated() {
		return isRated;
	}

	public static void setRated(boolean isRated) {
		SystemInfo.isRated = isRated;
	}

	public static String getDeviceInfo() {
		return deviceInfo;
	}

	public static void setDeviceInfo(String deviceInfo) {
		SystemInfo.deviceInfo = deviceInfo;
	}

	public static boolean isAmazon() {
		return isAmazon;
	}

	public static void setAmazon(boolean isAmazon) {
		SystemInfo.isAmazon = isAmazon;
	}

	public static float getWidth() {
		return width;
	}

	public static void setWidth(float width) {
		SystemInfo.width = width;
	}

	public static float getHeight() {
		return height;
	}

	public static void setHeight(float height) {
		SystemInfo.height = height;
	}
}
