/*
 * Drives the side menu and the dialogs it opens on a launched page, checking each through the
 * dialog shown, the settings table and any activity started. The first test covers notifications,
 * share, the upgrade prompt, and a language change that finishes the page and restarts it in
 * German. The second covers the rate prompt on Back and the menu's rate entry. Back is timed by
 * moving Protube_Page.start_date into the past. The default locale is restored after each test,
 * because the language change sets it for the whole JVM.
 */
package com.dradevik.provideofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Date;
import java.util.Locale;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import sqlite.MediaCreateDB;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Captured when the test instance is built, before the test body runs, so restoreLocale can
     * undo the language switch.
     */
    private final Locale startLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(startLocale);
    }

    /**
     * Walks up the slider button's parents to the enclosing MenuDrawer, whose drawer state shows
     * whether the menu is open.
     */
    static MenuDrawer drawerOf(Activity page) {
        ViewParent p = page.findViewById(R.id.sliderbtn).getParent();
        while (!(p instanceof MenuDrawer)) {
            p = p.getParent();
        }
        return (MenuDrawer) p;
    }

    /** Clicks a menu entry and returns the dialog it shows. */
    static Dialog open(Activity page, int entry) {
        // The previous latest dialog is kept, so the check below proves that a new dialog appeared
        // rather than an earlier one still being open.
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(entry).performClick();
        // Idling the main looper runs the work the click posted, so the dialog is shown before it
        // is read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != before && dialog.isShowing());
        return dialog;
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void backAfter(Activity page, long minutes) {
        // Moving start_date back by minutes makes the page see that much time since the session
        // began. In these tests 11 brings up the rate prompt and 1 does not.
        Protube_Page.start_date = new Date(System.currentTimeMillis() - minutes * 60000);
        page.onBackPressed();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void menuDrawerDialogsAndLanguageRestart() {
        Activity page = AppDriver.launch();
        PopularSettingsTest.popularCountries(page);
        MenuDrawer drawer = drawerOf(page);
        page.findViewById(R.id.sliderbtn).performClick();
        AppDriver.waitUntil("the menu open", () -> drawer.getDrawerState() == MenuDrawer.STATE_OPEN);
        // Back with the menu open only closes the menu; the page must not finish.
        page.onBackPressed();
        AppDriver.waitUntil("the menu closed", () -> drawer.getDrawerState() == MenuDrawer.STATE_CLOSED);
        assertFalse(page.isFinishing());

        MediaCreateDB db = new MediaCreateDB(page);
        // Notification setting: Cancel drops the unticked box, OK stores it.
        Dialog notification = open(page, R.id.notificationsettings);
        CheckBox box = (CheckBox) notification.findViewById(R.id.ShowNotification);
        assertTrue(box.isChecked());
        box.performClick();
        click(notification, R.id.cancel);
        assertFalse(notification.isShowing());
        assertEquals("1", db.getSettigByName("application_Notification_On_off").getSettingValue());
        // Reopened after Cancel, the box is ticked again, so the unticked state was not kept.
        notification = open(page, R.id.notificationsettings);
        box = (CheckBox) notification.findViewById(R.id.ShowNotification);
        assertTrue(box.isChecked());
        box.performClick();
        click(notification, R.id.ok);
        assertEquals("0", db.getSettigByName("application_Notification_On_off").getSettingValue());
        // A third opening shows the box unticked, read back from the stored 0.
        assertFalse(((CheckBox) open(page, R.id.notificationsettings).findViewById(R.id.ShowNotification)).isChecked());

        Dialog share = open(page, R.id.sharesettings);
        click(share, R.id.ok);
        assertFalse(share.isShowing());

        // Playlists stay behind the upgrade dialog; its OK opens the store on the Ultimate app.
        Dialog upgrade = open(page, R.id.playlistRlyt);
        assertEquals(page.getString(R.string.upgradeDialg_header),
                ((TextView) upgrade.findViewById(R.id.header)).getText().toString());
        click(upgrade, R.id.button_1);
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.dradevik.provideoUltimate", store.getDataString());

        // Language: Deutsch is saved and the page starts again in it.
        Dialog language = open(page, R.id.langlable);
        Spinner languages = (Spinner) language.findViewById(R.id.languageSpinner);
        assertEquals("English", languages.getSelectedItem());
        // Index 1 of the spinner is the entry that saves as de, shown later as Deutsch.
        languages.setSelection(1);
        ShadowLooper.idleMainLooper();
        click(language, R.id.save);
        assertEquals("de", db.getSettigByName("application_language").getSettingValue());
        assertTrue(page.isFinishing());
        // Saving finishes the page and starts a new one, which is followed here to the started
        // activity.
        Activity restarted = AppDriver.followNextStarted(page);
        assertTrue(restarted instanceof Protube_Page);
        assertEquals("de", Locale.getDefault().getLanguage());
        assertEquals("de", restarted.getResources().getConfiguration().locale.getLanguage());
        // The restarted page shows its texts in German.
        assertEquals("Verlauf", ((TextView) ((ViewGroup) restarted.findViewById(R.id.historybtn))
                .getChildAt(0)).getText().toString());
        assertEquals("Sprache", ((TextView) restarted.findViewById(R.id.langlable)).getText().toString());
        PopularSettingsTest.popularCountries(restarted);
        assertEquals("Deutsch", ((Spinner) open(restarted, R.id.langlable)
                .findViewById(R.id.languageSpinner)).getSelectedItem());

        // Back before ten minutes leaves without the rate prompt.
        Dialog last = ShadowDialog.getLatestDialog();
        // The language dialog is dismissed and kept as the latest dialog, so after Back at one
        // minute any newer dialog would be a rate prompt.
        last.dismiss();
        backAfter(restarted, 1);
        assertTrue(restarted.isFinishing());
        // Still the same dialog object, so no rate dialog appeared.
        assertTrue(ShadowDialog.getLatestDialog() == last);
    }

    @Test
    public void rateUsAndTheRatePromptOnBack() {
        Activity page = AppDriver.launch();
        PopularSettingsTest.popularCountries(page);
        // After ten minutes Back offers the rate dialog; "remind later" lets the next Back leave.
        backAfter(page, 11);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing() && rate.findViewById(R.id.remindlater) != null);
        assertFalse(page.isFinishing());
        // Remind later only closes the dialog; the next Back after eleven minutes finishes the
        // page.
        click(rate, R.id.remindlater);
        assertFalse(rate.isShowing());
        backAfter(page, 11);
        assertTrue(page.isFinishing());

        // A later session: "no thanks" stores dontshowagain, the menu's Rate us opens the store,
        // and Back leaves without asking again.
        Activity next = Robolectric.buildActivity(Protube_Page.class).setup().get();
        // The page just built serves as a later session of the same app and shares its
        // preferences.
        PopularSettingsTest.popularCountries(next);
        backAfter(next, 11);
        rate = ShadowDialog.getLatestDialog();
        assertFalse(next.isFinishing());
        click(rate, R.id.noThanku);
        // The no-thanks choice is kept in shared preferences under dontshowagain, not in the
        // settings table.
        assertTrue(next.getSharedPreferences("com.dradevik.provideo", Activity.MODE_PRIVATE)
                .getBoolean("dontshowagain", false));
        click(open(next, R.id.rateusUslable), R.id.rateprotube);
        Intent store = shadowOf(next).getNextStartedActivity();
        assertEquals("market://details?id=com.dradevik.provideofree", store.getDataString());
        Dialog latest = ShadowDialog.getLatestDialog();
        backAfter(next, 11);
        assertTrue(next.isFinishing());
        // The unchanged latest dialog and the absence of any started activity show that Back, with
        // dontshowagain set, neither prompts nor opens the store.
        assertTrue(ShadowDialog.getLatestDialog() == latest);
        assertNull(shadowOf(next).getNextStartedActivity());
    }
}
