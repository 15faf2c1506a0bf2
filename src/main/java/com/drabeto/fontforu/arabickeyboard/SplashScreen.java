/*
 * Shows a splash screen with the app name drawn in a bundled font, starts loading an interstitial
 * ad, and moves on after five seconds. The timer runs on a plain background thread and then
 * switches to the UI thread, where the ad's loaded state picks the path. If the ad is loaded, it
 * is shown and ArabicStartingActivity opens only when the ad listener reports the ad closed. If
 * not, the splash finishes and opens that activity at once. The ad request goes out in onCreate,
 * so the ad has the five seconds to load.
 */
package com.drabeto.fontforu.arabickeyboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreen extends Activity {
    /**
     * Built in onCreate and passed to loadAd; nothing else reads it.
     */
    AdRequest adRequest;
    private InterstitialAd iad;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {

        // Back ends the whole process, not just this activity, so pressing back during the splash
        // quits the app.
        finish();
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spash_screen);

        TextView text1 = findViewById(R.id.textView1);

        // Loading starts here so the ad has the whole timer wait to become ready.
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.admobentry));

        adRequest = new AdRequest.Builder().build();
        iad.loadAd(adRequest);

        // The name must contain a space; for "Arabic Keyboard" the text becomes "Arabic", a line
        // break, then " Keyboard", with its leading space kept because the second substring starts
        // at the space.
        String appname = getResources().getString(R.string.app_name);

        String f = "fonts/AKAJU_DEMO.OTF";
        Typeface tf = Typeface.createFromAsset(getAssets(), f);
        text1.setTypeface(tf);
        // First word of the app name on one line, the rest on the next
        text1.setText(appname.substring(0, appname.indexOf(" ")) + "\n" + appname.substring(appname.indexOf(" "), appname.length()));

        Thread timerThread = new Thread() {
            public void run() {
                try {
                    // Fixed five-second wait. An interrupt cuts it short, and the finally block
                    // still runs the next step either way.
                    sleep(5000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Ad and activity calls go to the UI thread, not this timer thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // isLoaded is checked once, so an ad that finishes loading after this
                            // point is not shown by this path.
                            if (iad.isLoaded()) {
                                iad.show();
                            } else {
                                finish();
                                Intent intent = new Intent(SplashScreen.this, ArabicStartingActivity.class);
                                startActivity(intent);
                            }

                            // Only onAdClosed acts: it finishes the splash and opens the start
                            // activity. A failed load needs nothing here because the not-loaded
                            // case is handled above.
                            iad.setAdListener(new AdListener() {

                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();
                                }

                                @Override
                                public void onAdLeftApplication() {
                                    super.onAdLeftApplication();
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                }

                                @Override
                                public void onAdClosed() {
                                    finish();
                                    Intent intent = new Intent(SplashScreen.this, ArabicStartingActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    });
                }
            }
        };
        timerThread.start();
    }
}
