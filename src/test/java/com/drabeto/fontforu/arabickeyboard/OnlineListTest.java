/*
 * Robolectric tests of the online app-list load. Each test points the JVM's HTTPS proxy and trust
 * store at an AppListServer on a free local port, starts the load from home through
 * ArabicBootActivity or from ThemeLoadService, and polls ArabicUtils.dataload because the load
 * runs on its own thread. They check the filtered lists, the failure paths (empty answer, a server
 * that never answers, no network), the grid with icons and its market link, and a SOAP fault
 * reaching a fetcher.
 */
package com.drabeto.fontforu.arabickeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import applist.AppListServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineListTest {

    /**
     * Packages expected after the load, in the order the server gives them.
     */
    static final String[] REMAINING = { "com.example.photo.frames", "com.example.urdu.keyboard", "com.example.quran.reader" };

    AppListServer server;

    @Before
    public void installAnApp() {
        // An installed package, so the load can be checked for leaving installed apps out.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed.notes";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // Both flags are static and outlive a test, so each test starts from false.
        ArabicConstantValue.isloadcomplete = false;
        ArabicUtils.dataload = false;
    }

    @After
    public void stopServer() throws Exception {
        if (server != null)
            server.stop();
    }

    void serve(Path data) throws Exception {
        // Port 0 gives the proxy a free port, read back through port().
        server = new AppListServer(0, data);
        // The app's HTTPS URLs stay as they are; the JVM routes them through this proxy and trusts
        // the server's certificate through the trust store.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        System.setProperty("javax.net.ssl.trustStore", AppListServer.KEYSTORE);
        System.setProperty("javax.net.ssl.trustStorePassword", AppListServer.PASSWORD);
    }

    /** Home starts the load; the boot activity runs it on its own thread. */
    ArabicStartingActivity loadFromHome() {
        ArabicStartingActivity home = Robolectric.buildActivity(ArabicStartingActivity.class).setup().get();
        // Home starts the boot activity from onCreate, so it is the next started intent.
        Intent boot = shadowOf(home).getNextStartedActivity();
        assertEquals(ArabicBootActivity.class.getName(), boot.getComponent().getClassName());
        Robolectric.buildActivity(ArabicBootActivity.class, boot).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Waits for the load's thread to set dataload, which it sets last, to the given value. */
    static void awaitDataload(boolean value) throws InterruptedException {
        // Polls every 50 ms for up to 10 s; a timeout returns without failing, leaving the
        // assertions that follow to catch it.
        for (long end = System.currentTimeMillis() + 10000; ArabicUtils.dataload != value && System.currentTimeMillis() < end; )
            Thread.sleep(50);
    }

    @Test
    public void homeLoadsTheListWithoutThisAppAndInstalledApps() throws Exception {
        serve(Paths.get(AppListServer.DATA));
        loadFromHome();
        awaitDataload(true);
        assertTrue(ArabicConstantValue.isloadcomplete);
        assertTrue(ArabicUtils.dataload);
        assertEquals(Arrays.asList(REMAINING), ArabicConstantValue.apppackagenamelist);
        assertEquals(Arrays.asList("Photo Frames", "Urdu Keyboard", "Quran Reader"), ArabicConstantValue.appnamelist);
        // Descriptions follow the same order as packages, so index 2 is the third remaining app's.
        assertEquals("Read with bookmarks & notes", ArabicConstantValue.appdesclist.get(2));
        assertEquals("https://www.appsource.example/applist/appicons/list/com.example.photo.frames.png",
                ArabicConstantValue.imageListi[0]);
    }

    @Test
    public void anEmptyAnswerNoServerAndNoNetworkLeaveTheListUnloaded() throws Exception {
        // An apps.tsv with no rows makes every list answer empty, and the empty icon.png still
        // lets the server start.
        Path empty = Files.createTempDirectory("applist");
        Files.write(empty.resolve("apps.tsv"), new byte[0]);
        Files.write(empty.resolve("icon.png"), new byte[0]);
        serve(empty);
        loadFromHome();
        awaitDataload(true);
        // dataload turns true because the server answered, while isloadcomplete stays false
        // because the lists were empty.
        assertFalse(ArabicConstantValue.isloadcomplete);
        assertTrue(ArabicUtils.dataload);

        // This socket takes connections but never reads or answers, so the load's CONNECT waits
        // until the socket closes.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("https.proxyPort", String.valueOf(silent.getLocalPort()));
            loadFromHome();
            // dataload still holds true from the load above, which shows loadFromHome returned
            // while the new load waits on the silent socket.
            assertTrue("the main thread is free while the server keeps the load waiting", ArabicUtils.dataload);
        }
        // Closing the socket fails the waiting load, which then sets dataload to false.
        awaitDataload(false);
        assertFalse(ArabicConstantValue.isloadcomplete);
        assertFalse(ArabicUtils.dataload);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // ArabicOnline.isOnline now returns false, and the load answers with a toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        loadFromHome();
        assertEquals("Please Connect to Internet!!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theServiceLoadsTheListToo() throws Exception {
        serve(Paths.get(AppListServer.DATA));
        // startCommand runs the service's load without any activity.
        Robolectric.buildService(ThemeLoadService.class, new Intent()).create().startCommand(0, 1);
        awaitDataload(true);
        assertTrue(ArabicConstantValue.isloadcomplete);
        assertEquals(Arrays.asList(REMAINING), ArabicConstantValue.apppackagenamelist);
    }

    @Test
    public void moreThemesShowsTheAppsWithIconsAndATapOpensTheMarket() throws Exception {
        serve(Paths.get(AppListServer.DATA));
        ArabicStartingActivity home = loadFromHome();
        awaitDataload(true);
        home.findViewById(R.id.btnthemes).performClick();
        ArabicApplyKeypadTheme picker = Robolectric.buildActivity(ArabicApplyKeypadTheme.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        picker.findViewById(R.id.morethemebtn1).performClick();
        Intent online = shadowOf(picker).getNextStartedActivity();
        assertEquals(ArabicOnlineListActivity.class.getName(), online.getComponent().getClassName());

        ArabicOnlineListActivity list = Robolectric.buildActivity(ArabicOnlineListActivity.class, online).setup().get();
        GridView grid = list.findViewById(R.id.gridView1);
        assertEquals(3, grid.getAdapter().getCount());
        TextView name = grid.getChildAt(1).findViewById(R.id.tvLinkname);
        TextView description = grid.getChildAt(1).findViewById(R.id.textdiscr);
        assertEquals("Urdu Keyboard", name.getText().toString());
        assertEquals("Type in Urdu", description.getText().toString());
        // Icons arrive asynchronously, so the loop idles the main looper until the first icon is
        // 48 pixels wide or 10 s pass.
        ImageView icon = grid.getChildAt(0).findViewById(R.id.imageFromdrop);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() != 48; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(48, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        // Position 2 opens the market page of the third remaining package.
        grid.performItemClick(null, 2, 2);
        assertEquals("market://details?id=com.example.quran.reader", shadowOf(list).getNextStartedActivity().getDataString());
    }

    @Test
    public void aFaultAnswerReachesTheFetcherAsNull() throws Exception {
        serve(Paths.get(AppListServer.DATA));
        // The server answers a request without apppackagename with a SOAP fault, and the fetcher
        // is expected to return null for it.
        ArabicConstantValue.PACKAGE_NAME = null;
        assertNull(new getAppNameList().doInBackground());
    }
}
