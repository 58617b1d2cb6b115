/*
 * Drives the playlist features of Protube_Page and PlayerWebView under Robolectric. Each test
 * launches the app through AppDriver, gets past the upgrade dialog, then works the screens by
 * clicks. It checks each result both on screen and in the MediaCreateDB tables. The
 * package-visible static helpers below do the waiting: showPlaylists swaps a PlaylistActivity into
 * content_frame, and waitForList polls until a list shows an exact row count, so the tests wait on
 * adapter counts rather than on timing.
 */
package com.dradevik.provideofree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import datainfo.PlayListVideos;
import datainfo.Playlist;
import sqlite.MediaCreateDB;

/**
 * Job 13: playlists stay behind the Ultimate upgrade dialog; past it, the tests create the playlist
 * screens in Protube_Page's content_frame themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    /**
     * These static fields outlive a single test in the same JVM, so they are put back to empty
     * values. Each test then starts without the deep-link flag, player caller or playlist videos
     * that another test left.
     */
    @Before
    public void resetStatics() {
        Protube_Page.isDeepLinking = false;
        PlayerWebView.playerCaller = null;
        PlayList_Videos_Activity.Playlist_videos_Array = new ArrayList<>();
    }

    /**
     * The playlist menu entry only shows the upgrade dialog and leaves content_frame as it was, so
     * the test installs the playlist screen itself. The list starts with one row, the ProVideo
     * playlist that names(db) reports below.
     */
    @Test
    public void menuShowsTheUpgradeDialogThenPlaylistsAreListedAddedRenamedAndDeleted() {
        Protube_Page page = (Protube_Page) AppDriver.launch();
        page.findViewById(R.id.playlistRlyt).performClick();
        assertUpgradeDialog(page);
        assertFalse(page.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PlaylistActivity);

        ListView list = showPlaylists(page, 1);
        MediaCreateDB db = new MediaCreateDB(page);
        EditText name = (EditText) page.findViewById(R.id.add_category);
        name.setText("Road trip");
        page.findViewById(R.id.add_categorybtn).performClick();
        waitForCount(list, 2);
        // Adding the same name a second time is refused with an alert and stores nothing, as the
        // name list still holding two entries confirms.
        name.setText("Road trip");
        page.findViewById(R.id.add_categorybtn).performClick();
        assertEquals(page.getString(R.string.playlistExists_MessageAlert),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(List.of("ProVideo", "Road trip"), names(db));

        // Rename row 1: a name another playlist has is refused; a new one (a category's name) is saved.
        rename(list, 1, "ProVideo");
        // A refused rename reports through a toast, while a refused add reports through an alert
        // dialog.
        assertEquals(page.getString(R.string.playlistExists_MessageAlert), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("ProVideo", "Road trip"), names(db));
        rename(list, 1, "Music");
        assertTrue(ShadowToast.showedToast(page.getString(R.string.Category_updated)));
        assertEquals(List.of("ProVideo", "Music"), names(db));

        // Row 0, ProVideo, has its delete button hidden, so only the added playlist can be
        // removed. In this confirm dialog the negative button is the one that goes on with the
        // delete, as the shrinking name list shows.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.cat_delete).getVisibility());
        list.getChildAt(1).findViewById(R.id.cat_delete).performClick();
        clickAlert(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("ProVideo"), names(db));
        assertEquals(1, list.getAdapter().getCount());

        // Leaving while the list reloads after an add ends quietly.
        PlaylistActivity playlists = (PlaylistActivity) page.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // leaveWhileLoading is handed the fragment, its database, the list id, an action that
        // starts a reload (adding Gym) and an action that leaves the screen (the History button).
        HistoryTest.leaveWhileLoading(playlists, playlists.mydb, R.id.category_list, () -> {
            name.setText("Gym");
            page.findViewById(R.id.add_categorybtn).performClick();
        }, () -> page.findViewById(R.id.historybtn).performClick());
    }

    /**
     * Three videos with provider numbers 1, 2 and 3 are stored straight into the database. The
     * asserted URLs show the player building a YouTube, Vimeo or Dailymotion embed URL from the
     * stored id, chosen by that number.
     */
    @Test
    public void playlistVideosPlayWithNextAndPreviousAreSharedAndDeleted() {
        Protube_Page page = (Protube_Page) AppDriver.launch();
        MediaCreateDB db = new MediaCreateDB(page);
        Playlist trips = new Playlist();
        trips.setPlaylistName("Trips");
        db.insertPlaylist(trips);
        // Read back from the database so the playlist carries the ID the insert assigned, which
        // addVideo writes into each video.
        trips = db.getAllPlaylist().get(0);
        addVideo(db, trips, "u8jzPde0Igx", "Pasta", 1);
        addVideo(db, trips, "81234567", "Vimeo clip", 2);
        addVideo(db, trips, "x2k4d7f", "Daily clip", 3);

        ListView playlists = showPlaylists(page, 2);
        shadowOf(playlists).performItemClick(0);
        ListView videos = waitForList(page, R.id.list, 3);
        assertEquals("Trips", ((TextView) page.findViewById(R.id.catNameTextView)).getText().toString());

        // Tapping the middle video only records the intent for PlayerWebView, so the test builds
        // that activity from the captured intent. On the middle video the next/previous bar is
        // visible and previous is enabled.
        shadowOf(videos).performItemClick(1);
        ActivityController<PlayerWebView> shown = Robolectric.buildActivity(PlayerWebView.class,
                shadowOf(page).getNextStartedActivity()).setup();
        PlayerWebView player = shown.get();
        assertPlaying(player, null, "http://player.vimeo.com/video/81234567");
        assertEquals(View.VISIBLE, player.findViewById(R.id.nxt_prevportrait).getVisibility());
        assertTrue(player.findViewById(R.id.prev).isEnabled());

        // On the last video next and last are disabled, and on the first video previous is
        // disabled, so the buttons follow the position in the three-video list.
        assertPlaying(player, R.id.nxt, "http://www.dailymotion.com/embed/video/x2k4d7f");
        assertFalse(player.findViewById(R.id.nxt).isEnabled());
        assertFalse(player.findViewById(R.id.last).isEnabled());
        assertPlaying(player, R.id.prev, "http://player.vimeo.com/video/81234567");
        assertPlaying(player, R.id.first, "https://www.youtube.com/embed/u8jzPde0Igx");
        assertFalse(player.findViewById(R.id.prev).isEnabled());
        assertPlaying(player, R.id.last, "http://www.dailymotion.com/embed/video/x2k4d7f");

        // Recreated from saved state, previous plays the previous video; after one offline try,
        // first plays online.
        PlayerWebView again = shown.recreate().get();
        // The recreated activity sets up its web view later, so the test waits for it before
        // clicking.
        AppDriver.waitUntil("the restored player", () -> again.mWebView != null);
        assertPlaying(again, R.id.prev, "http://player.vimeo.com/video/81234567");
        // With ProviderServer stopped, the previous click cannot load, and the refresh button
        // appearing marks the failed try. The finally block restarts the server even if the wait
        // fails, so the later steps find it running.
        standin.ProviderServer.stop();
        try {
            again.findViewById(R.id.prev).performClick();
            AppDriver.waitUntil("the failed check", () -> again.btnRefresh.getVisibility() == View.VISIBLE);
        } finally {
            standin.ProviderServer.start();
        }
        assertPlaying(again, R.id.first, "https://www.youtube.com/embed/u8jzPde0Igx");

        // populateItems lays out the list's child views, so that getChildAt returns rows.
        shadowOf(videos).populateItems();
        videos.getChildAt(0).findViewById(R.id.buttonShare2).performClick(); // no Facebook app here
        assertEquals(page.getString(R.string.FaceBookSharing_Error), ShadowToast.getTextOfLatestToast());
        // The positive button keeps all three videos; only the negative button removes row 0, the
        // YouTube video, leaving the Vimeo and Dailymotion ids in order.
        videos.getChildAt(0).findViewById(R.id.buttondelete).performClick();
        clickAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, db.getAllPlayListVideosInPlayList(trips).size());
        videos.getChildAt(0).findViewById(R.id.buttondelete).performClick();
        clickAlert(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("81234567", "x2k4d7f"), urls(db.getAllPlayListVideosInPlayList(trips)));
        assertEquals(2, ((ListView) page.findViewById(R.id.list)).getAdapter().getCount());
    }

    /**
     * The player is opened by a deep link whose v parameter is a Base64 record naming the video.
     * Its playlist button only shows the upgrade dialog, so the test calls showAddToPlayListDialog
     * directly.
     */
    @Test
    public void playersPlaylistButtonShowsTheUpgradeDialogAndItsAddDialogStoresAVideoOnce() {
        String link = "http://videos.example/index.php?v="
                + Base64.encodeToString("video|youtube|u8jzPde0Igx|Pasta".getBytes(), Base64.NO_WRAP);
        PlayerWebView player = (PlayerWebView) AppDriver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        AppDriver.waitUntil("the player", () -> player.mWebView != null);
        player.findViewById(R.id.playlistbtnbtn).performClick();
        assertUpgradeDialog(player);

        MediaCreateDB db = new MediaCreateDB(player);
        player.mWebView.showAddToPlayListDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner spinner = (Spinner) dialog.findViewById(R.id.playlistSpinner);
        // One playlist exists before the add. Adding Road trip in the dialog puts it in the
        // spinner and selects it. Save then closes the dialog and stores the video under that
        // playlist, the second one in the database.
        assertEquals(1, spinner.getAdapter().getCount());
        ((EditText) dialog.findViewById(R.id.add_playlist)).setText("Road trip");
        dialog.findViewById(R.id.add_categorybtn).performClick();
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("Road trip", spinner.getSelectedItem());
        dialog.findViewById(R.id.save).performClick();
        assertFalse(dialog.isShowing());
        Playlist roadTrip = db.getAllPlaylist().get(1);
        assertEquals(List.of("u8jzPde0Igx"), urls(db.getAllPlayListVideosInPlayList(roadTrip)));

        // Saving the same video to the same playlist again shows an alert, leaving one video and
        // two playlists.
        player.mWebView.showAddToPlayListDialog();
        dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.playlistSpinner)).setSelection(1);
        dialog.findViewById(R.id.save).performClick();
        assertEquals(player.getString(R.string.playlistExistsVideo_MessageAlert),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, db.getAllPlayListVideosInPlayList(roadTrip).size());
        assertEquals(2, db.getAllPlaylist().size());
    }

    /** Taps a button of the latest alert; its listener runs on the main looper. */
    static void clickAlert(int which) {
        // This acts on the most recently created alert, so it must follow the click that opened
        // the dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // The condition holds from the start, so the call only gives AppDriver the chance to run
        // the queued listener before the caller checks the result.
        AppDriver.waitUntil("the alert's action", () -> true);
    }

    /**
     * Identifies the latest dialog as the upgrade dialog by its header text. It then dismisses it
     * with button_2 and checks that it closed, leaving the screen behind it usable.
     */
    static void assertUpgradeDialog(android.app.Activity activity) {
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        assertEquals(activity.getString(R.string.upgradeDialg_header),
                ((TextView) upgrade.findViewById(R.id.header)).getText().toString());
        upgrade.findViewById(R.id.button_2).performClick();
        assertFalse(upgrade.isShowing());
    }

    static ListView showPlaylists(Protube_Page page, int count) {
        // Waits for the start-up popular videos fragment, so the replace below runs after it is in
        // place.
        AppDriver.waitUntil("the popular videos", () -> page.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof Popular_Videos_Fragment);
        page.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new PlaylistActivity()).commit();
        return waitForList(page, R.id.category_list, count);
    }

    /**
     * Polls by id instead of holding a view, because the list may not exist or have an adapter
     * yet. Only an exact count passes: for count 3, a list of 2 or 4 rows keeps waiting.
     */
    static ListView waitForList(Protube_Page page, int id, int count) {
        AppDriver.waitUntil("list " + count, () -> {
            ListView list = (ListView) page.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
        });
        return (ListView) page.findViewById(id);
    }

    /**
     * Unlike waitForList, this needs the list to already exist with an adapter.
     */
    static void waitForCount(ListView list, int count) {
        AppDriver.waitUntil("list " + count, () -> list.getAdapter().getCount() == count);
    }

    /**
     * cat_edit is clicked before typing into cat_title, and the IME Done action submits the name.
     * populateItems runs before getChildAt and again afterwards, so that the caller's next
     * getChildAt sees the rows as rebuilt.
     */
    static void rename(ListView list, int row, String name) {
        shadowOf(list).populateItems();
        list.getChildAt(row).findViewById(R.id.cat_edit).performClick();
        EditText title = (EditText) list.getChildAt(row).findViewById(R.id.cat_title);
        title.setText(name);
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(list).populateItems();
    }

    /**
     * Keeps the order that getAllPlaylist returns, since the assertions compare whole lists.
     */
    static List<String> names(MediaCreateDB db) {
        List<String> names = new ArrayList<>();
        for (Playlist p : db.getAllPlaylist()) {
            names.add(p.getPlaylistName());
        }
        return names;
    }

    static List<String> urls(List<PlayListVideos> videos) {
        List<String> urls = new ArrayList<>();
        for (PlayListVideos v : videos) {
            urls.add(v.getVideoUrl());
        }
        return urls;
    }

    /**
     * Fills every field apart from id, title and provider with fixed values. The provider number
     * decides which embed URL the player builds from the id.
     */
    static void addVideo(MediaCreateDB db, Playlist playlist, String id, String title, int provider) {
        PlayListVideos video = new PlayListVideos();
        video.setVideoUrl(id);
        video.setTitle(title);
        video.setProviderIDnumber(provider);
        video.setPictureURL("");
        video.setDateTime("00:01:00");
        video.setNumberofViews("10");
        video.setPlaylistIDnumber(playlist.getPlaylistID());
        db.insertPlayListVideos(video);
    }

    /** Taps the button (if any), then waits for the player to load the given embed URL. */
    static void assertPlaying(PlayerWebView player, Integer button, String url) {
        // The web view from before the click is kept, so the wait below passes only once a new
        // view replaces it. With no button (the first open), any non-null view passes.
        HTML5WebViewPlayer before = button == null ? null : player.mWebView;
        if (button != null) {
            player.findViewById(button).performClick();
        }
        AppDriver.waitUntil("the player", () -> player.mWebView != null && player.mWebView != before);
        // trim() drops whitespace around the URL the shadow recorded.
        assertEquals(url, shadowOf(player.mWebView).getLastLoadedUrl().trim());
    }
}
