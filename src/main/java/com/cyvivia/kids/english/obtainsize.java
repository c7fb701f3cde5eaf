package com.cyvivia.kids.english;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen measures taken from the display metrics, which the screens use to scale text and cells.
 */
public class obtainsize {

	private static DisplayMetrics metrics(Activity activity) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics;
	}

	// Screen diagonal in pixels
	public static double getHypotenusePixels(Activity activity) {
		DisplayMetrics dm = metrics(activity);
		return Math.hypot(dm.widthPixels, dm.heightPixels);
	}

	// Screen width in pixels
	public static double getWidthPixels(Activity activity) {
		return metrics(activity).widthPixels;
	}

	// Screen diagonal in inches
	public static double getinches(Activity activity) {
		DisplayMetrics dm = metrics(activity);
		return Math.hypot(dm.widthPixels / dm.xdpi, dm.heightPixels / dm.ydpi);
	}
}
