/*
 * Runs once at launch without showing a screen: onCreate records the instance in act, stores the
 * installed applications and this context in ArabicConstantValue, starts the app-list fetch, and
 * finishes. Exceptions from any of these steps are swallowed, so finish still runs. The fetch
 * leaves its outcome in ArabicConstantValue.isloadcomplete and ArabicUtils.dataload.
 * ArabicApplyKeypadTheme reads those flags later, and they can change while other screens are
 * open.
 */
package com.drabeto.fontforu.arabickeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ArabicBootActivity extends Activity {

	public static ArabicBootActivity act;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		try {
			loadInstalledApps();
			ArabicConstantValue.mContext = this;
			getList();
		} catch (Exception ex) {
		}
		finish();
	}

	 @Override
	    protected void onPause() {
	        super.onPause();
	        // Zero animation resources on pause and resume suppress the window transitions, so the
	        // brief start and finish are not visible.
	        overridePendingTransition(0, 0);
	    }
	 
	    @Override
	    protected void onResume() {
	        super.onResume();
	        overridePendingTransition(0, 0);
	    }
	
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	void getList() {
		// PACKAGE_NAME must be set before the fetch starts, because ArabicGetIconOnline uses it to
		// drop this app from the list.
		ArabicConstantValue.PACKAGE_NAME = getResources().getString(R.string.themePackageName);
		try {
			if (ArabicOnline.getInstance(this).isOnline(this)) {
				try {
					if (ArabicOnline.getInstance(this).isOnline(this)) {
						// The Runnable runs on its own thread and calls doInBackground directly,
						// so network work stays off the UI thread. Any exception leaves both flags
						// false.
						new Thread(new Runnable() {
							@Override
							public void run() {
								boolean serverflg = false;
								try {
									// loadInstalledApps must run first, because the filter iterates
									// ArabicConstantValue.packages.
									serverflg = new ArabicGetIconOnline().doInBackground();
									// A false result means at least one server list came back
									// empty. That case sets dataload true and isloadcomplete
									// false, which ArabicApplyKeypadTheme reports as Server Not
									// Responding when offline.
									if (serverflg) {
										ArabicConstantValue.isloadcomplete = true;
										ArabicUtils.dataload = true;
									} else {
										ArabicConstantValue.isloadcomplete = false;
										ArabicUtils.dataload = true;
									}
								} catch (Exception ex) {
									ArabicUtils.dataload = false;
									ArabicConstantValue.isloadcomplete = false;
								}
							}
						}).start();
					} else {
						Toast.makeText(this, "Please Connect to Internet!!!!",
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception ex) {
				}

				// Display options are built only when the first online check passes, and offline
				// this method leaves ArabicConstantValue.options unchanged.
				ArabicConstantValue.options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.backg).cacheInMemory(true)
						.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
						.build();
			} else {
				Toast.makeText(this, "Please Connect to Internet!!!!",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception ex) {
		}
	}


	public void loadInstalledApps() {
		// Stores the installed applications for ArabicGetIconOnline to filter against, with flags
		// 0 requesting no extra metadata.
		ArabicConstantValue.packages = getPackageManager()
				.getInstalledApplications(0);

	}
}
