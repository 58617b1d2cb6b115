/*
 * Exercises the history screen against a launched page. It checks the order of entries, replay,
 * sharing, deleting one entry and deleting all, and the reload after a video played from a link.
 * It also covers a list load cut short by leaving the tab, and the entry cap the player applies
 * when it records. Launching, list waits and history waits come from PlayerTest. leaveWhileLoading
 * takes any fragment, database and list id, so it is not tied to this tab.
 */
package com.dradevik.provideofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import datainfo.History;
import sqlite.MediaCreateDB;

/** The History tab (HistoryActivity, HistoryAdapter) and the history the player keeps. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * The player and page keep these values in static fields, which outlive a single test's
     * activities, so each test clears them first.
     */
    @Before
    public void resetStatics() {
        PlayerWebView.videoURL = PlayerWebView.videoID = PlayerWebView.playerCaller = null;
        Protube_Page.isDeepLinking = false;
    }

    /**
     * Clicks the history button and waits for HistoryActivity to occupy content_frame. It then
     * waits until the list holds at least rows entries and has been laid out.
     */
    static HistoryActivity openHistory(Protube_Page page, int rows) {
        page.findViewById(R.id.historybtn).performClick();
        AppDriver.waitUntil("the history tab",
                () -> page.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HistoryActivity);
        HistoryActivity history = (HistoryActivity) page.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        PlayerTest.rows(page, history, rows);
        return history;
    }

    /**
     * Reads titles from the adapter's History items rather than from row views, so rows that are
     * not laid out are included too.
     */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((History) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void historyListsNewestFirstPlaysSharesDeletesOneAndClearsAll() {
        Protube_Page page = PlayerTest.start();
        MediaCreateDB db = new MediaCreateDB(page);
        ListView list = (ListView) openHistory(page, 3).v.findViewById(R.id.list);
        assertEquals(List.of("The Five Minute Tomato Soup", "Bread Baking for the Impatient",
                "The Weeknight Pasta That Saves the Day"), titles(list));

        // Position 2 is the oldest of the three shown; playing it must move it to the top, as the
        // next list read shows.
        shadowOf(list).performItemClick(2);
        PlayerWebView player = PlayerTest.player(page);
        assertEquals("https://www.youtube.com/embed/u8jzPde0Igx", shadowOf(player.mWebView).getLastLoadedUrl());
        // The duration is stored after the play, and newestHistory waits for it before returning.
        assertEquals("00:10:13", PlayerTest.newestHistory(page, "u8jzPde0Igx").getDateTime());
        player.finish();

        HistoryActivity history = openHistory(page, 3);
        list = (ListView) history.v.findViewById(R.id.list);
        assertEquals(List.of("The Weeknight Pasta That Saves the Day", "The Five Minute Tomato Soup",
                "Bread Baking for the Impatient"), titles(list));
        View newest = list.getChildAt(0);
        assertEquals("00:10:13", ((TextView) newest.findViewById(R.id.txtDuration)).getText().toString());
        assertEquals("1,843,200", ((TextView) newest.findViewById(R.id.ratingBar1)).getText().toString());

        newest.findViewById(R.id.buttonShare2).performClick();
        assertEquals(page.getString(R.string.FaceBookSharing_Error), ShadowToast.getTextOfLatestToast());

        list.getChildAt(1).findViewById(R.id.buttondelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.HistoryAdapter_delete_Video_titleAlert), shadowOf(confirm).getTitle().toString());
        // In this dialog the negative button confirms the delete, as the row count falling from 3
        // to 2 shows.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // A copy that never changes, so the lambda can capture it; list itself is reassigned
        // earlier in the method.
        ListView shown = list;
        AppDriver.waitUntil("the row removed", () -> shown.getAdapter().getCount() == 2);
        assertEquals(List.of("The Weeknight Pasta That Saves the Day", "Bread Baking for the Impatient"), titles(list));
        assertEquals(2, db.getAllHistoryItem().size());

        history.v.findViewById(R.id.delete_all).performClick();
        confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.History_delete_Video_titleAlert), shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.waitUntil("the empty history",
                () -> history.v.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        // Emptying the history hides the list and shows the empty view in its place.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, db.getAllHistoryItem().size());

        // A video watched from a link meanwhile is listed when the page comes back.
        Instrumentation app = new Instrumentation();
        // The page is paused before the link is opened and resumed after the player finishes, so
        // the resume path must reload the list. The entry the linked player recorded must then
        // show, with the empty view hidden.
        app.callActivityOnPause(page);
        PlayerWebView linked = PlayerTest.open(page, "https://www.youtube.com/watch?v=u8jzPde0Igx");
        AppDriver.waitUntil("the player", () -> linked.mWebView != null);
        PlayerTest.newestHistory(page, "u8jzPde0Igx");
        linked.finish();
        app.callActivityOnResume(page);
        PlayerTest.rows(page, history, 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, history.v.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void leavingTheTabWhileItsListLoadsEndsQuietly() {
        Protube_Page page = PlayerTest.start();
        HistoryActivity history = openHistory(page, 3);
        leaveWhileLoading(history, history.mydb, R.id.list, () -> {
            history.v.findViewById(R.id.delete_all).performClick();
            PlaylistTest.clickAlert(AlertDialog.BUTTON_NEGATIVE);
        }, () -> page.findViewById(R.id.favoritiesbtn).performClick());
    }

    /**
     * Holds the screen's database while its list load starts and the user leaves the screen, then
     * lets the load end: it must end without an uncaught exception.
     */
    static void leaveWhileLoading(Fragment screen, MediaCreateDB screenDb, int listId, Runnable load, Runnable leave) {
        // The adapter is captured first, because a different adapter object is the sign that the
        // load has finished.
        ListView list = (ListView) screen.getView().findViewById(listId);
        Object before = list.getAdapter();
        SQLiteDatabase held = screenDb.getWritableDatabase();
        // The transaction is opened before load runs and ended only after the screen has lost its
        // activity, so the load finishes after the user has left.
        held.beginTransactionNonExclusive();
        load.run();
        leave.run();
        AppDriver.waitUntil("the screen left", () -> screen.getActivity() == null);
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // Installed after the leave, so an exception thrown on another thread when the held load
        // finishes is recorded here rather than lost.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        held.setTransactionSuccessful();
        held.endTransaction();
        // Waits for either a recorded crash or a new adapter; a crash then fails the assertion
        // that follows.
        AppDriver.waitUntil("the load", () -> crash.get() != null || list.getAdapter() != before);
        assertNull(crash.get());
    }

    /** At 50 entries the oldest goes; a video played again replaces its earlier entry. */
    @Test
    public void historyKeepsAtMost50AndOneEntryAVideo() {
        Protube_Page page = PlayerTest.start();
        MediaCreateDB db = new MediaCreateDB(page);
        // The three entries already seeded plus these 47 make 50. The play below adds a 51st, so
        // the oldest seeded entry drops and Bread Baking becomes the first, oldest, of 50.
        for (int i = 0; i < 47; i++) {
            History old = new History();
            old.setTitle("Old " + i);
            old.setVideoUrl("old" + i);
            old.setProviderIDnumber(1);
            db.insertHistoryitem(old);
        }
        // With no fragment given, the popular list is found in the page's own window.
        ListView popular = PlayerTest.rows(page, null, 2);
        shadowOf(popular).performItemClick(0);
        PlayerTest.player(page).finish();
        PlayerTest.newestHistory(page, "nEN5N1aE6Pw");
        List<History> all = db.getAllHistoryItem();
        assertEquals(50, all.size());
        assertEquals("Bread Baking for the Impatient", all.get(0).getTitle());

        // played again: the earlier entry goes (and, over 49, the oldest)
        shadowOf(popular).performItemClick(0);
        PlayerTest.player(page).finish();
        // Replaying removes the earlier entry (50 to 49), drops the oldest (to 48) and adds the
        // new entry (49). Tomato Soup is now the oldest and the video is last, at index 48.
        AppDriver.waitUntil("the replaced entry", () -> db.getAllHistoryItem().size() == 49);
        all = db.getAllHistoryItem();
        assertEquals("The Five Minute Tomato Soup", all.get(0).getTitle());
        assertEquals(1, all.stream().filter(h -> h.getVideoUrl().equals("nEN5N1aE6Pw")).count());
        assertTrue(all.get(48).getVideoUrl().equals("nEN5N1aE6Pw"));
    }
}
