/*
 * Exercises the Popular page's YouTube charts, served by ProviderServer. It covers country and
 * Universal charts loaded ten rows a page, refresh after the server stops, tapping a row to play,
 * keeping rows through a device turn while a load waits, and the newer-version dialog. The tests
 * find the shown chart in the Poplarcontent frame and wait through loaded, which counts rows
 * without footers and requires that no progress dialog is showing. Static app fields and the
 * server's state are set before and restored after each test, because they outlive a test.
 */
package com.dradevik.provideofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import datainfo.Settings;
import sqlite.MediaCreateDB;
import standin.ProviderServer;

@RunWith(RobolectricTestRunner.class)
public class PopularVideosTest {

    @Before
    public void reset() {
        // Spinner selections notify once, through layout, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Clears the static once-a-process version flag and the last played URL, so no test sees
        // either from another.
        Popular_Videos_Fragment.versionAppAlert_shown = false;
        PlayerWebView.videoURL = null;
    }

    /**
     * Puts back the default served version and a running server, since tests change both.
     */
    @After
    public void restoreServer() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        ProviderServer.setVersion(null);
        ProviderServer.start();
    }

    @Test
    public void countryAndUniversalChartsLoadMoreRefreshAfterFailureAndTapPlays() {
        // Settings as the popular settings screen stores them: default Great Britain (row 12),
        // extra Germany (row 11).
        MediaCreateDB db = new MediaCreateDB(RuntimeEnvironment.getApplication());
        // Written before launch, so the first Popular page already reads them.
        db.insertSettings(setting("popular_youtube_default_country", "12"));
        db.insertSettings(setting("popular_youtube_extra_interesting_countries", "11"));
        Protube_Page page = (Protube_Page) AppDriver.launch();

        Spinner spinner = Popular_Videos_Fragment.PopularSpinner;
        List<String> countries = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            countries.add(spinner.getItemAtPosition(i).toString());
        }
        assertEquals(List.of("Great Britain", "Universal", "Germany"), countries);

        // The default country's chart comes first; its 24 videos take three pages, and the last
        // page hides load more.
        PopularYouTube_Country gb = (PopularYouTube_Country) loaded(page, 10);
        assertEquals("The Weeknight Pasta That Saves the Day", title(gb.list, 9));
        gb.btnLoadMore.performClick();
        loaded(page, 20);
        assertEquals(View.VISIBLE, gb.btnLoadMore.getVisibility());
        gb.btnLoadMore.performClick();
        loaded(page, 24);
        assertEquals(View.GONE, gb.btnLoadMore.getVisibility());
        assertEquals("The Ferry Nobody Takes", title(gb.list, 20));
        // Its length is whole minutes ("PT4M").
        assertEquals("04:00", duration(gb.list, 23));
        assertFalse(ShadowToast.showedToast(page.getString(R.string.no_connection)));
        // The served version equals version_number, so no version dialog.
        assertNull(versionDialog());

        spinner.setSelection(1);
        PopularYouTube_Universal universal = (PopularYouTube_Universal) loaded(page, 10);
        assertEquals("Desert Camp under the Stars", title(universal.list, 9));
        // The 44 Universal videos take five pages: 10, 20, 30, 40, then 44, after which load more
        // is gone.
        for (int rows : new int[] {20, 30, 40, 44}) {
            universal.btnLoadMore.performClick();
            loaded(page, rows);
        }
        assertEquals(View.GONE, universal.btnLoadMore.getVisibility());
        assertEquals("04:00", duration(universal.list, 43));

        // The network goes once Germany's first videos are listed; refresh lists the page once.
        spinner.setSelection(2);
        AppDriver.waitUntil("Germany's first videos", () -> chart(page) instanceof PopularYouTube_Country
                && !((PopularYouTube_Country) chart(page)).menuItems.isEmpty());
        ProviderServer.stop();
        AppDriver.waitUntil("the refresh button", () -> chart(page) instanceof PopularYouTube_Country
                && ((PopularYouTube_Country) chart(page)).btnRefresh.getVisibility() == View.VISIBLE);
        PopularYouTube_Country de = (PopularYouTube_Country) chart(page);
        assertEquals(page.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        ProviderServer.start();
        de.btnRefresh.performClick();
        loaded(page, 10);
        assertEquals(View.GONE, de.btnRefresh.getVisibility());
        assertEquals("Night Train Across the Mountains", title(de.list, 5));

        // Tapping row 5 starts PlayerWebView and leaves the chosen embed URL in the static
        // PlayerWebView.videoURL, which reset() cleared.
        de.list.performItemClick(null, 5, 5);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(PlayerWebView.class.getName(), started.getComponent().getClassName());
        assertEquals("https://www.youtube.com/embed/dgaKjIg8xNb", PlayerWebView.videoURL);
    }

    /**
     * Both charts survive a recreate while a load-more request is held back. The country chart
     * ends with ten rows, and a later load more reaches twenty. The Universal chart keeps ten
     * rows, and no no_connection toast appears.
     */
    @Test
    public void turningTheDeviceWhileLoadMoreWaitsKeepsEachChartsRows() throws InterruptedException {
        Protube_Page page = (Protube_Page) AppDriver.launch();
        PopularYouTube_Country us = (PopularYouTube_Country) loaded(page, 10);
        page = turnWhileLoadingMore(page, us.btnLoadMore);
        ((PopularYouTube_Country) loaded(page, 10)).btnLoadMore.performClick();
        loaded(page, 20);

        Popular_Videos_Fragment.PopularSpinner.setSelection(1);
        PopularYouTube_Universal universal = (PopularYouTube_Universal) loaded(page, 10);
        page = turnWhileLoadingMore(page, universal.btnLoadMore);
        loaded(page, 10);
        assertFalse(ShadowToast.showedToast(page.getString(R.string.no_connection)));
    }

    /**
     * Taps load more while the network has not answered yet, turns the device (the page is made
     * anew), then lets the answer come; returns the new page.
     */
    private static Protube_Page turnWhileLoadingMore(Protube_Page page, View loadMore) throws InterruptedException {
        // overrideExecutor puts the AsyncTask started by the click into a list instead of running
        // it, so the request is still pending when the page is recreated. Passing null right after
        // puts the normal executor back, so later tasks run.
        List<Runnable> waiting = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        loadMore.performClick();
        ShadowPausedAsyncTask.overrideExecutor(null);
        page.recreate();
        // PopularSpinner is static and is replaced by the new page's fragment, so a change in its
        // context shows the recreate has finished.
        AppDriver.waitUntil("the new page", () -> Popular_Videos_Fragment.PopularSpinner.getContext() != page);
        // The held task runs on its own thread and is joined, so it has finished before the wait
        // below.
        Thread answer = new Thread(waiting.get(0));
        answer.start();
        answer.join();
        AppDriver.waitUntil("the answer", () -> !loading());
        // The page passed in is the old activity, so the new one is taken from the spinner's
        // context.
        return (Protube_Page) Popular_Videos_Fragment.PopularSpinner.getContext();
    }

    /**
     * A served version of 9.9.9 counts as newer, so the dialog appears. Its store button closes
     * the dialog and opens a market link for the app's package.
     */
    @Test
    public void newerVersionShowsTheDialogWithStoreWebsiteAndDontShowAgain() {
        ProviderServer.setVersion("9.9.9");
        Protube_Page page = (Protube_Page) AppDriver.launch();
        AppDriver.waitUntil("the version dialog", () -> versionDialog() != null);
        Dialog dialog = versionDialog();
        dialog.findViewById(R.id.google_play).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.dradevik.provideofree", store.getDataString());

        // Shown once a process: a new start (the flag cleared) checks again on the popular page.
        dialog = reopenPopular(page);
        // Don't show again stores false under the showAlert_appVersion key in the app's
        // preferences. The website button then starts a new-task view intent. With that preference
        // off, the last reopen shows no dialog even though the flag was cleared.
        assertTrue(dialog != null);
        ((CheckBox) dialog.findViewById(R.id.dontShowAgain)).performClick();
        assertFalse(page.getSharedPreferences("com.dradevik.provideofree", Context.MODE_PRIVATE)
                .getBoolean(page.getString(R.string.showAlert_appVersion), true));
        dialog.findViewById(R.id.profitwebsite).performClick();
        assertFalse(dialog.isShowing());
        Intent website = shadowOf(page).getNextStartedActivity();
        assertEquals("http://app-website.example/", website.getDataString());
        assertTrue((website.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        assertNull(reopenPopular(page));
    }

    /** Leaves the popular page through the Search tab, clears the once-a-process flag, opens it again from the menu. */
    private static Dialog reopenPopular(Protube_Page page) {
        // Waits for loads first, so no progress dialog from the old page is still showing when the
        // page is left.
        AppDriver.waitUntil("the loads to end", () -> !loading());
        page.findViewById(R.id.searchbtn).performClick();
        AppDriver.waitUntil("the search page", () -> content(page) instanceof SearchActivity);
        // Cleared while the Search page shows, so reopening acts like the first Popular page of a
        // new start.
        Popular_Videos_Fragment.versionAppAlert_shown = false;
        // The old chart is kept so that the wait ends only once a new chart fragment is in place.
        Object before = chart(page);
        page.findViewById(R.id.sliderbtn).performClick();
        page.findViewById(R.id.popularListSlider).performClick();
        AppDriver.waitUntil("the popular page again", () -> chart(page) != before);
        loaded(page, 10);
        return versionDialog();
    }

    private static Settings setting(String name, String value) {
        Settings setting = new Settings();
        setting.setSettingName(name);
        setting.setSettingValue(value);
        return setting;
    }

    private static Object content(Protube_Page page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static Object chart(Protube_Page page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.Poplarcontent);
    }

    /** Waits until the chart shown lists the given number of videos, with no load running. */
    private static Object loaded(Protube_Page page, int rows) {
        AppDriver.waitUntil(rows + " videos", () -> {
            Object chart = chart(page);
            ListView list = chart instanceof PopularYouTube_Country ? ((PopularYouTube_Country) chart).list
                    : chart instanceof PopularYouTube_Universal ? ((PopularYouTube_Universal) chart).list : null;
            // A ListView's count includes its footers, such as the load more button, so they are
            // subtracted before comparing with rows.
            return list != null && list.getCount() - list.getFooterViewsCount() == rows && !loading();
        });
        return chart(page);
    }

    /**
     * Any ProgressDialog still showing counts as a load in progress.
     */
    static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof android.app.ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    static String title(ListView list, int row) {
        // Builds a fresh row view from the adapter rather than reading laid-out children, so rows
        // off screen can be checked too.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.txtTitle)).getText().toString();
    }

    static String duration(ListView list, int row) {
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.txtDuration)).getText().toString();
    }

    /**
     * The version dialog is told apart from other dialogs by its google_play button. Returns null
     * when none is showing.
     */
    private static Dialog versionDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.google_play) != null) {
                return dialog;
            }
        }
        return null;
    }
}
