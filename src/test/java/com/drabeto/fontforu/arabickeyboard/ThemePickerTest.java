/*
 * Robolectric tests of ArabicApplyKeypadTheme opened from home for a result: picking a theme, the
 * "More themes" button before the list has loaded, and the menu behind the preview button.
 * openHome resets the static load flags so each test starts with no list loaded, and
 * chooseFromMenu clicks one item of the popup menu and returns the intent it started.
 */
package com.drabeto.fontforu.arabickeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThemePickerTest {

    ArabicStartingActivity home;

    @Before
    public void openHome() {
        ArabicConstantValue.isloadcomplete = false;
        ArabicUtils.dataload = false;
        home = Robolectric.buildActivity(ArabicStartingActivity.class).setup().get();
    }

    ArabicApplyKeypadTheme openPicker() {
        home.findViewById(R.id.btnthemes).performClick();
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ArabicApplyKeypadTheme.class.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(ArabicApplyKeypadTheme.class, request).setup().get();
    }

    @Test
    public void tappingAThemeSavesItWritesTheKeyboardImageAndHomeKeepsIt() {
        ArabicApplyKeypadTheme picker = openPicker();
        ListView themes = picker.findViewById(R.id.listView1);
        assertEquals(4, themes.getAdapter().getCount());
        // Position 2 of the four themes: the picker saves 2 as theme_no, writes a screen-wide
        // keyboard_image.png and finishes with RESULT_OK.
        themes.performItemClick(null, 2, 2);

        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(picker).getInt("theme_no", -1));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(picker.getFilesDir(), "keyboard_image.png").getPath(), bounds);
        assertEquals(ArabicUtils.w, bounds.outWidth);
        ShadowActivity result = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertTrue(picker.isFinishing());

        // Hands the picker's result to home as the system would; its onActivityResult reads the
        // "selected" extra into selectThemeNo.
        shadowOf(home).receiveResult(new Intent(home, ArabicApplyKeypadTheme.class), result.getResultCode(), result.getResultIntent());
        assertEquals(2, ArabicUtils.selectThemeNo);
    }

    @Test
    public void moreThemesBeforeTheListLoadedToastsWhy() {
        ArabicApplyKeypadTheme picker = openPicker();
        picker.findViewById(R.id.morethemebtn1).performClick();
        // Online, with no list loaded and dataload false, the picker asks the user to wait.
        assertEquals("Please wait", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) picker.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline while the server has not answered gives the connection toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        picker.findViewById(R.id.morethemebtn1).performClick();
        assertEquals("Please connect to Internet", ShadowToast.getTextOfLatestToast());
        // dataload true with isloadcomplete still false means the server answered without a usable
        // list, and that message wins over being offline.
        ArabicUtils.dataload = true;
        picker.findViewById(R.id.morethemebtn1).performClick();
        assertEquals("Server Not Responding", ShadowToast.getTextOfLatestToast());
    }

    Intent chooseFromMenu(ArabicApplyKeypadTheme picker, int item) {
        // The preview button opens a popup menu whose list holds preview, share and rate at
        // positions 0 to 2.
        picker.findViewById(R.id.btnpreview).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = menu.getContentView().findViewById(R.id.listView1);
        items.performItemClick(null, item, item);
        // Runs anything the click posted before the menu is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!menu.isShowing());
        return shadowOf(picker).getNextStartedActivity();
    }

    @Test
    public void menuOpensPreviewSharesTheStoreLinkAndRates() {
        ArabicApplyKeypadTheme picker = openPicker();
        assertEquals(ArabicPreviewActivity.class.getName(), chooseFromMenu(picker, 0).getComponent().getClassName());

        // Share wraps a text intent in a chooser; the text carries the store web link for this
        // package.
        Intent chooser = chooseFromMenu(picker, 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=com.drabeto.fontforu.arabickeyboard"));

        // Rate opens the market URI when it can start.
        assertEquals("market://details?id=com.drabeto.fontforu.arabickeyboard", chooseFromMenu(picker, 2).getDataString());
    }

    @Test
    public void rateUsFallsBackToTheWebPageWithoutAStoreApp() {
        ArabicApplyKeypadTheme picker = openPicker();
        String web = "http://play.google.com/store/apps/details?id=com.drabeto.fontforu.arabickeyboard";
        // Only the web link resolves, and checkActivities(true) makes starting an unresolvable
        // intent throw, so the market URI fails and rate falls back to the web page.
        shadowOf(picker.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(web, chooseFromMenu(picker, 2).getDataString());
    }
}
