package com.drabeto.fontforu.arabickeyboard;

import android.graphics.BitmapFactory;
import android.view.View;

/**
 * Static state of the keyboard and its theme, shared between the screens and the keyboard view.
 */
public class ArabicUtils {

	/**
	 * Screen width in pixels, set by ArabicStartingActivity.
	 */
	public static int w;
	/**
	 * True once the app-list server has answered, whatever the list held.
	 */
	public static boolean dataload = false;
	/**
	 * True when the user's own photo is the keyboard background.
	 */
	public static boolean savephoto = false;
	/**
	 * 0: the keys use the font in assets/fonts named by fontFileName.
	 */
	public static int CurrentLang = 0;
	public static String fontFileName = "arabic.ttf";
	/**
	 * The keyboard reloads this from the theme_no preference when its view is built.
	 */
	public static int selectThemeNo = 0;
	/**
	 * The keyboard view that the key-preview popup is shown over.
	 */
	public static View commonView;

	/**
	 * The largest power of two that keeps the decoded image at least reqWidth by reqHeight.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// For a 1080x720 image and a request of 270x180: 2 gives 540x360, 4 gives 270x180, 8 is
		// too small, so 4. Clamping the request to 1 ends the loop for 0 or less.
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= Math.max(reqWidth, 1)
				&& options.outHeight / (inSampleSize * 2) >= Math.max(reqHeight, 1)) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
