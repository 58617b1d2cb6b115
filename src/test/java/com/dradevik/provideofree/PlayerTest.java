/*
 * Tests the player activity reached from the app's own lists and from links opened by other apps.
 * It checks the URL its web view loads, the history and favourite rows it writes, and its share,
 * favourite, rotation and refresh buttons. Static helpers launch the page, wait for a list to
 * fill, follow a started player, wait for its history entry and read an icon's source resource;
 * HistoryTest builds on the same helpers. Results the app produces later are read only after
 * AppDriver.waitUntil has seen them.
 */
package com.dradevik.provideofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import datainfo.History;
import datainfo.ItemInfo;
import datainfo.VideoItem;
import sqlite.MediaCreateDB;

/** The player (PlayerWebView, HTML5WebViewPlayer), its buttons, favourite videos and links from outside. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * These static fields keep the last video and caller across activities and tests, so they are
     * cleared before each test.
     */
    @Before
    public void resetStatics() {
        PlayerWebView.videoURL = PlayerWebView.videoID = PlayerWebView.playerCaller = null;
        Protube_Page.isDeepLinking = false;
    }

    /** Launches the app and waits for the popular videos, which follow Location_Service on the first run. */
    static Protube_Page start() {
        Protube_Page page = (Protube_Page) AppDriver.launch();
        AppDriver.waitUntil("the popular videos", () -> page.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof Popular_Videos_Fragment);
        return page;
    }

    /** Waits until the list view of the fragment (or of the page) has that many rows, and returns it laid out. */
    static ListView rows(Activity page, Fragment fragment, int count) {
        // A supplier, so each check looks the list up again: the fragment's view or the list may
        // not exist yet when waiting begins.
        java.util.function.Supplier<ListView> list = () -> {
            // With no fragment, the whole window is searched, and the first view with id list
            // found there is used.
            View root = fragment == null ? page.getWindow().getDecorView() : fragment.getView();
            return root == null ? null : (ListView) root.findViewById(R.id.list);
        };
        AppDriver.waitUntil(count + " rows", () -> list.get() != null && list.get().getAdapter() != null
                && list.get().getAdapter().getCount() >= count);
        // populateItems lays out the rows, so getChildAt and row clicks act on real child views.
        shadowOf(list.get()).populateItems();
        return list.get();
    }

    /** Follows the player the activity started and waits until it loads a page. */
    static PlayerWebView player(Activity from) {
        PlayerWebView player = (PlayerWebView) AppDriver.followNextStarted(from);
        AppDriver.waitUntil("the player", () -> player.mWebView != null);
        return player;
    }

    /** Waits until the newest history entry is the given video with its details fetched, and returns it. */
    static History newestHistory(Activity activity, String id) {
        MediaCreateDB db = new MediaCreateDB(activity);
        AppDriver.waitUntil("history of " + id, () -> {
            List<History> all = db.getAllHistoryItem();
            // The last item from getAllHistoryItem is the newest. A null getDateTime means the
            // video's details are not stored yet, so the wait goes on.
            return all.size() > 0 && id.equals(all.get(all.size() - 1).getVideoUrl())
                    && all.get(all.size() - 1).getDateTime() != null;
        });
        List<History> all = db.getAllHistoryItem();
        return all.get(all.size() - 1);
    }

    static int iconOf(ImageView view) {
        // Returns the drawable resource the bitmap was created from, so icons can be compared by
        // resource id; the view's drawable must be a BitmapDrawable for the cast.
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    @Test
    public void popularVideoPlaysOnceOnlineIsRecordedSharedAndGoesFullscreen() {
        Protube_Page page = start();
        ListView popular = rows(page, null, 2);
        // With ProviderServer stopped, the click must end on the no-connection toast, a shown
        // refresh button and no web view. The finally block starts the server again even if an
        // assertion fails, so the rest of the test runs online.
        standin.ProviderServer.stop();
        PlayerWebView player;
        try {
            shadowOf(popular).performItemClick(0);
            player = (PlayerWebView) AppDriver.followNextStarted(page);
            AppDriver.waitUntil("the no-connection toast",
                    () -> page.getString(R.string.no_connection).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.VISIBLE, player.btnRefresh.getVisibility());
            assertEquals(null, player.mWebView);
        } finally {
            standin.ProviderServer.start();
        }
        // With the server back, refresh loads the page: the web view appears and the refresh
        // button hides.
        player.btnRefresh.performClick();
        // A copy that never changes, for the lambda, since player was assigned inside the try.
        PlayerWebView online = player;
        AppDriver.waitUntil("the player", () -> online.mWebView != null);
        assertEquals(View.GONE, player.btnRefresh.getVisibility());
        assertEquals("https://www.youtube.com/embed/nEN5N1aE6Pw", shadowOf(player.mWebView).getLastLoadedUrl());

        History watched = newestHistory(player, "nEN5N1aE6Pw");
        assertEquals("Lo-Fi Beats for the Long Drive", watched.getTitle());
        assertEquals("00:45:22", watched.getDateTime());
        assertEquals("5,120,300", watched.getNumberofViews());
        // The thumbnail URL is kept in the author field, so getAuthor is what holds it.
        assertEquals("http://i1.ytimg.com/vi/nEN5N1aE6Pw/hqdefault.jpg", watched.getAuthor());
        assertEquals(1, (int) watched.getProviderIDnumber());

        player.mWebView.share_button.performClick();
        assertEquals(page.getString(R.string.FaceBookSharing_Error), ShadowToast.getTextOfLatestToast());

        HTML5WebViewPlayer web = player.mWebView;
        // The top rotation button turns the screen to landscape and switches its label and icon
        // for leaving full screen. The bottom one turns it back to portrait, and the top icon
        // returns to full screen as well.
        web.rotation.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(page.getString(R.string.minscreen), web.TextViewrotation.getText().toString());
        assertEquals(R.drawable.fullof, iconOf(web.rotation));
        web.rotationbottom.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(page.getString(R.string.fullscreen), web.TextViewrotationbottom.getText().toString());
        assertEquals(R.drawable.fullscreen, iconOf(web.rotation));
    }

    @Test
    public void favouriteButtonStoresTheVideoWhichTheFavouritesTabListsPlaysAndRemoves() {
        Protube_Page page = start();
        shadowOf(rows(page, null, 2)).performItemClick(0);
        PlayerWebView player = player(page);
        newestHistory(player, "nEN5N1aE6Pw");
        MediaCreateDB db = new MediaCreateDB(page);
        // The first click stores the video and shows the added icon, and the second removes it.
        // The bottom favourite button then stores it again, so both buttons act on the same stored
        // row.
        player.mWebView.Favourite.performClick();
        assertEquals(1, db.getAllVideoItem().size());
        assertEquals(R.drawable.favorites_add, iconOf(player.mWebView.Favourite));
        player.mWebView.Favourite.performClick();
        assertEquals(0, db.getAllVideoItem().size());
        assertEquals(R.drawable.fav_not, iconOf(player.mWebView.Favourite));
        player.mWebView.Favouritebottom.performClick();
        VideoItem stored = db.getAllVideoItem().get(0);
        assertEquals("nEN5N1aE6Pw", stored.getVideoUrl());
        assertEquals("Lo-Fi Beats for the Long Drive", stored.getTitle());
        assertEquals("00:45:22", stored.getDateTime());
        player.finish();

        // The first channel is marked favourite straight through the database, so the channels tab
        // has one row without going through Browse.
        ItemInfo channel = db.getItems().get(0);
        channel.setFavorite(1);
        db.updateItems(channel);
        page.findViewById(R.id.favoritiesbtn).performClick();
        AppDriver.waitUntil("the favourite channels", () -> page.getSupportFragmentManager()
                .findFragmentById(R.id.content_frameFavoriteContent) instanceof ChannelFavouriteActivity);
        rows(page, page.getSupportFragmentManager().findFragmentById(R.id.content_frameFavoriteContent), 1)
                .getChildAt(0).findViewById(R.id.buttonShare).performClick();
        assertEquals(page.getString(R.string.FaceBookSharing_Error), ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.videoFavorites).performClick();
        AppDriver.waitUntil("the favourite videos", () -> page.getSupportFragmentManager()
                .findFragmentById(R.id.content_frameFavoriteContent) instanceof VideoFavouriteActivity);
        Fragment videos = page.getSupportFragmentManager().findFragmentById(R.id.content_frameFavoriteContent);
        ListView list = rows(page, videos, 1);
        View row = list.getChildAt(0);
        assertEquals("Lo-Fi Beats for the Long Drive", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("5,120,300", ((TextView) row.findViewById(R.id.ratingBar1)).getText().toString());

        // Playing from the favourite videos loads the same embed URL as playing from the popular
        // list.
        shadowOf(list).performItemClick(0);
        assertEquals("https://www.youtube.com/embed/nEN5N1aE6Pw",
                shadowOf(player(page).mWebView).getLastLoadedUrl());

        row.findViewById(R.id.buttondelete).performClick();
        // The negative button confirms the delete, after which the table is empty and the empty
        // view shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.waitUntil("the empty list",
                () -> videos.getView().findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(0, db.getAllVideoItem().size());
    }

    /** The links PlayerWebView's intent filter takes: each kind of link and where it leads. */
    @Test
    public void linksFromOutsidePlayOpenTheSiteOrAreRefused() {
        Activity page = start();
        // Each pair is a link and the URL the player must load for it. Watch, short and page links
        // are rewritten to embed or player form, and the text after the underscore in the last
        // link is dropped.
        String[][] plays = {
                {"https://www.youtube.com/watch?v=u8jzPde0Igx&feature=share", "https://www.youtube.com/embed/u8jzPde0Igx"},
                {"http://youtu.be/Ld6GncfBAep", "https://www.youtube.com/embed/Ld6GncfBAep"},
                {"https://www.youtube.com/embed/fJBd0Kh8oOO", "https://www.youtube.com/embed/fJBd0Kh8oOO"},
                {"https://vimeo.com/81234567", "http://player.vimeo.com/video/81234567"},
                {"https://player.vimeo.com/video/81234901", "http://player.vimeo.com/video/81234901"},
                {"http://www.dailymotion.com/embed/video/x2m5r8t", "http://www.dailymotion.com/embed/video/x2m5r8t"},
                {"http://www.dailymotion.com/video/x2k4d7f_goal-of-the-week", "http://www.dailymotion.com/embed/video/x2k4d7f"}};
        for (String[] play : plays) {
            PlayerWebView player = open(page, play[0]);
            AppDriver.waitUntil("the player for " + play[0], () -> player.mWebView != null);
            assertEquals(play[1], shadowOf(player.mWebView).getLastLoadedUrl());
            // videoID is the static field set by the player just opened, so each link must leave a
            // history entry under its own id.
            newestHistory(player, PlayerWebView.videoID);
        }
        // The entry for the link with trailing text carries the title fetched for its bare id.
        assertEquals("Goal of the Week Roundup", newestHistory(page, "x2k4d7f").getTitle());

        // The page's full screen video, left and then asked for again, is shown again.
        PlayerWebView vimeo = open(page, "https://vimeo.com/81234567");
        AppDriver.waitUntil("the player", () -> vimeo.mWebView != null);
        // The chrome client is called directly. A custom view shown and then hidden must leave the
        // web view visible, and a second custom view shown afterwards must be attached.
        WebChromeClient chrome = shadowOf(vimeo.mWebView).getWebChromeClient();
        View second = new View(vimeo);
        chrome.onShowCustomView(new View(vimeo), () -> { });
        chrome.onHideCustomView();
        assertEquals(View.VISIBLE, vimeo.mWebView.getVisibility());
        chrome.onShowCustomView(second, () -> { });
        assertTrue(vimeo.mWebView.inCustomView() && second.getParent() != null);

        // Site home links are not played: the player starts WebViewAboutus with the rewritten link
        // in the extra named link, then finishes.
        String[][] sites = {{"https://www.youtube.com/", "https://m.youtube.com/"},
                {"https://touch.dailymotion.com/#/", "http://touch.dailymotion.com/#/"}};
        for (String[] site : sites) {
            PlayerWebView player = open(page, site[0]);
            Intent next = shadowOf(player).getNextStartedActivity();
            assertEquals(WebViewAboutus.class.getName(), next.getComponent().getClassName());
            assertEquals(site[1], next.getStringExtra("link"));
            assertTrue(player.isFinishing());
        }

        // User, channel and site-root links are refused: the player shows an alert, loads nothing,
        // and closes after the negative button.
        for (String link : new String[] {"https://www.youtube.com/user/somebody", "https://vimeo.com/channels/staffpicks",
                "https://vimeo.com/"}) {
            PlayerWebView refused = open(page, link);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(page.getString(R.string.AlertIntentFilterTitle), shadowOf(alert).getTitle().toString());
            assertEquals(null, refused.mWebView);
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            AppDriver.waitUntil("the player to close", refused::isFinishing);
        }
    }

    /** Opens a link as another app does: an ACTION_VIEW intent that the manifest routes to the player. */
    static PlayerWebView open(Activity page, String link) {
        // The BROWSABLE category is the one browsers add to links they hand to other apps.
        // queryIntentActivities first proves the manifest routes the link to the player. Only then
        // is the intent pinned to that class and the activity built.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        boolean routed = page.getPackageManager().queryIntentActivities(view, 0).stream()
                .anyMatch(r -> r.activityInfo.name.equals(PlayerWebView.class.getName()));
        assertTrue(link + " reaches the player", routed);
        view.setClassName(page, PlayerWebView.class.getName());
        return Robolectric.buildActivity(PlayerWebView.class, view).setup().get();
    }
}
