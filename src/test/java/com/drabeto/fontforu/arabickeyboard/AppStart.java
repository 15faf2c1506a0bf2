package com.drabeto.fontforu.arabickeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import applist.AppListServer;

/**
 * Starts the app in Robolectric, its host here, as Android does: the launcher activity that the
 * manifest names, then each screen it opens: home, the online-list load against the app-list
 * stand-in in stubs/ (reached over HTTPS through the JVM's proxy and trust store settings), the
 * theme picker and its "More themes" list. Not part of the test run: README says how to start it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Prints each screen's state instead of asserting, so a wrong value does not fail it.
     */
    @Test
    public void launch() throws Exception {
        AppListServer server = new AppListServer(0, Paths.get(AppListServer.DATA));
        // Set before the first screen, so every HTTPS call the app makes goes through
        // AppListServer's proxy.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        // Lets the app accept the certificate that AppListServer makes for itself.
        System.setProperty("javax.net.ssl.trustStore", AppListServer.KEYSTORE);
        System.setProperty("javax.net.ssl.trustStorePassword", AppListServer.PASSWORD);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity splash = start(launcher);
        System.out.println("launcher: " + launcher.getComponent().getShortClassName());
        System.out.println("splash shows: " + ((TextView) splash.findViewById(R.id.textView1)).getText());

        // The splash opens home only after its delay, so the main looper is idled until it does;
        // unlike SplashScreenTest this has no time limit.
        Intent next = null;
        while (next == null) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity home = start(next);
        System.out.println("home: " + next.getComponent().getShortClassName() + ", screen width "
                + ArabicUtils.w + ", button " + ((TextView) home.findViewById(R.id.btnthemes)).getText());

        // Home's first started activity is the boot activity, which runs the online-list load.
        start(shadowOf(home).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // Returns after 10 seconds even if the load has not answered, so the printed list may then
        // be empty.
        OnlineListTest.awaitDataload(true);
        System.out.println("online list loaded: " + ArabicConstantValue.isloadcomplete + ", apps "
                + ArabicConstantValue.appnamelist);

        home.findViewById(R.id.btnthemes).performClick();
        // The picker is started for a result, so it comes from the for-result queue, not
        // getNextStartedActivity.
        Activity picker = start(shadowOf(home).getNextStartedActivityForResult().intent);
        System.out.println("theme picker: " + ((ListView) picker.findViewById(R.id.listView1)).getCount() + " themes");
        picker.findViewById(R.id.morethemebtn1).performClick();
        Activity online = start(shadowOf(picker).getNextStartedActivity());
        GridView grid = online.findViewById(R.id.gridView1);
        // Only laid-out children are printed, which can be fewer than the adapter holds.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("more themes: " + ((TextView) grid.getChildAt(i).findViewById(R.id.tvLinkname)).getText()
                    + " - " + ((TextView) grid.getChildAt(i).findViewById(R.id.textdiscr)).getText());
        }
        server.stop();
    }

    /** Creates, starts and shows the activity that the intent names. */
    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name an Activity class on this class path.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
