/*
 * Runs on an IntentService worker thread and fills shared static state in ArabicConstantValue and
 * ArabicUtils: the installed app list, the context, the theme package name, and flags that say
 * whether the online icon data loaded. getList checks connectivity through ArabicOnline, runs
 * ArabicGetIconOnline's doInBackground directly, and turns its boolean result into the two flags.
 * When offline, it posts a toast to the main thread instead. Image loader display options are set
 * only on the online path, and exceptions in getList are swallowed.
 */
package com.drabeto.fontforu.arabickeyboard;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ThemeLoadService extends IntentService {

    public ThemeLoadService(String name) {
        super(name);
    }

    /**
     * The system creates the service through this no-argument constructor; the string names the
     * worker thread.
     */
    public ThemeLoadService() {
        super("MonitorService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Reads the installed app list before the network work, so the list is filled even when
        // offline.
        loadInstalledApps();

        ArabicConstantValue.mContext = this;
        getList();

    }

    void getList() {
        // The SOAP task classes send this value as their apppackagename parameter, so it has to be
        // set before any of them runs.
        ArabicConstantValue.PACKAGE_NAME = getResources().getString(R.string.themePackageName);
        try {
            if (ArabicOnline.getInstance(this).isOnline(this)) {
                try {
                    // A second online check just before posting the fetch; if the connection
                    // dropped in between, the toast branch runs instead.
                    if (ArabicOnline.getInstance(this).isOnline(this)) {

                        // This Handler has no looper argument, so it uses the worker thread's
                        // looper and the fetch stays off the main thread.
                        new Handler().post(new Runnable() {

                            @Override
                            public void run() {


                                try {

                                    // doInBackground is called directly rather than through
                                    // execute, so the fetch runs synchronously here and its
                                    // boolean is the whole result.
                                    boolean serverflg = new ArabicGetIconOnline().doInBackground();

                                    // A true result sets both flags true. A false result sets
                                    // isloadcomplete false but dataload true, marking the attempt
                                    // as done. An exception sets both flags false.
                                    if (serverflg) {
                                        ArabicConstantValue.isloadcomplete = true;
                                        ArabicUtils.dataload = true;
                                    } else {
                                        ArabicConstantValue.isloadcomplete = false;
                                        ArabicUtils.dataload = true;
                                    }

                                } catch (Exception e) {
                                    ArabicUtils.dataload = false;
                                    ArabicConstantValue.isloadcomplete = false;
                                }
                            }
                        });

                    } else {
                        // The toast goes to the main looper; this worker's looper ends with the intent.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ThemeLoadService.this, "Please Connect to Internet!!!!", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (Exception ie) {

                }
                // Caches images in memory and on disk, and decodes them as RGB_565 at two bytes
                // per pixel instead of four for ARGB_8888.
                ArabicConstantValue.options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
            } else {
                // The toast goes to the main looper; this worker's looper ends with the intent.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ThemeLoadService.this, "Please Connect to Internet!!!!", Toast.LENGTH_LONG).show();
                    }
                });
            }

        } catch (Exception ie) {

        }
    }

    public void loadInstalledApps() {
        // Flag 0 asks for the basic ApplicationInfo of each installed app, with no extra metadata.
        ArabicConstantValue.packages = getPackageManager().getInstalledApplications(0);

    }

}
