/*
 * Compile-time flags and identifier strings shared across the app. IS_MEMORY_LOW is the preference
 * key that SystemInfo.setDeviceMemoryLow writes.
 */
package com.selvidor.transport.util;

public interface AppConstants {

	boolean AD_TEST = false;
	String GOOGLE_TACKER_ID = "YOUR_GOOGLE_TRACKER_ID";

	// false means test off
	boolean TEST = false;
	boolean TRACKER_OFF = false;
	
	//true means log on
	boolean LOG_ON = false;
	
	boolean AD_FREE = false;
	long AMAZON_AD_REFRESH_INTERVAL = 20000;
	String ADMOB_ID = "YOUR_ADMOB_ID";
	String AMAZON_DEV_ID = "YOUR_AMAZON_DEV_ID";
	String IS_MEMORY_LOW = "isMemoryLow";
	String APP_CONST = "AppInstance";
	String IS_RATED = "isRated";
	//Feedback form
	String FEEDBACK_FORM_ID = "YOUR_FEEDBACK_FORM_ID";

}
