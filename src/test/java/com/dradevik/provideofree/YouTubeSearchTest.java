/*
 * Drives the Search tab through YouTube video and channel searches, and Browse into a seeded
 * channel, checking row counts, load-more paging, durations and the embed URL each tapped row
 * plays. Each test starts from a launched Protube_Page whose popular loads have ended. openSearch
 * opens the tab, press types and clicks search, search also waits for loading to stop, and loaded
 * polls a fragment until its list holds an exact row count, footers excluded. Search results land
 * in content_frameadactivity, below the search fragment in content_frame. Browse shows channel
 * videos in content_framehome.
 */
package com.dradevik.provideofree;

import static com.dradevik.provideofree.PopularVideosTest.duration;
import static com.dradevik.provideofree.PopularVideosTest.loading;
import static com.dradevik.provideofree.PopularVideosTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.function.Predicate;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import datainfo.CategoryInfo;
import standin.ProviderServer;

/** YouTube video and channel search on the Search tab, and a seeded channel's videos from Browse. */
@RunWith(RobolectricTestRunner.class)
public class YouTubeSearchTest {

    /**
     * A fresh page is assigned by launch before each test.
     */
    Protube_Page page;

    @Before
    public void launch() {
        // Spinner selections notify once, through layout, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        PlayerWebView.videoURL = null;
        page = (Protube_Page) AppDriver.launch();
        // The user waits for the popular page's loads (their modal progress dialogs) to end.
        AppDriver.waitUntil("the popular videos", () -> !loading()
                && page.getSupportFragmentManager().findFragmentById(R.id.Poplarcontent) != null);
    }

    @After
    public void restore() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void videoSearchWithLoadMoreAndTapPlaysWhileBlankInputSearchesNothing() {
        SearchActivity search = openSearch();
        assertEquals(page.getString(R.string.YouTube_Videos), search.SearchSpinner.getSelectedItem());
        // Three spaces start no search: the results area holds a VideoListFragmentForChannel, not
        // a YouTubeSearchVideo.
        search("   ");
        assertTrue(results() instanceof VideoListFragmentForChannel);

        search("the");
        YouTubeSearchVideo videos = loaded(this::results, f -> f instanceof YouTubeSearchVideo, 10);
        // Relevance: titles starting with the word first, then by views.
        assertEquals("The Pancake Stack Challenge", title(videos.list, 0));
        videos.btnLoadMore.performClick();
        // f == videos requires the same fragment to grow from 10 to 20 rows, so load more appends
        // instead of replacing. Load more is still visible afterwards, so more pages remain.
        loaded(this::results, f -> f == videos, 20);
        assertEquals(View.VISIBLE, videos.btnLoadMore.getVisibility());
        assertPlays(videos.list, 12, "Crabs of the Rock Pool", "fDPrAJ71fTq");
    }

    @Test
    public void aSearchOfTwoWordsInAnyOrderListsTheVideoWithBothAndTapPlays() {
        openSearch();
        // The words are given in the reverse of the title's order.
        search("soup tomato");
        YouTubeSearchVideo videos = loaded(this::results, f -> f instanceof YouTubeSearchVideo, 1);
        assertPlays(videos.list, 0, "The Five Minute Tomato Soup", "fJBd0Kh8oOO");
    }

    @Test
    public void channelSearchOpensTheChannelsVideosWithLoadMoreToTheLastPageAndTapPlays() {
        SearchActivity search = openSearch();
        search.SearchSpinner.setSelection(1);
        // Choosing channels cuts the filter list to one entry; the test waits for that before
        // typing.
        AppDriver.waitUntil("the channel filter", () -> search.searchTopicFilterYoutube.size() == 1);
        search("kitchen");
        ChannelsFragmentList channels = loaded(this::results, f -> f instanceof ChannelsFragmentList, 1);
        assertEquals("Copper Pan Kitchen", title(channels.list, 0));

        // A null view is passed because only the position matters to the click.
        channels.list.performItemClick(null, 0, 0);
        VideoListFragmentForChannel videos = loaded(this::results, f -> f instanceof VideoListFragmentForChannel, 10);
        videos.btnLoadMore.performClick();
        loaded(this::results, f -> f == videos, 20);
        videos.btnLoadMore.performClick();
        // The third page adds only 2 rows (10, 20, 22). That short last page hides load more and
        // raises no "no connection" toast.
        loaded(this::results, f -> f == videos, 22);
        assertEquals(View.GONE, videos.btnLoadMore.getVisibility());
        assertFalse(ShadowToast.showedToast(page.getString(R.string.no_connection)));
        assertPlays(videos.list, 21, "Pickling the Summer Harvest", "c9QeWJKY40u");
    }

    @Test
    public void browseOpensASeededChannelsVideos() {
        page.findViewById(R.id.browsebtn).performClick();
        ListView categories = shownList(R.id.category_list);
        // The last category named "Science" wins. If there were none, science would stay -1.
        int science = -1;
        for (int i = 0; i < categories.getCount(); i++) {
            if (((CategoryInfo) categories.getItemAtPosition(i)).getCategoryName().equals("Science")) {
                science = i;
            }
        }
        categories.performItemClick(null, science, science);
        ListView channels = shownList(R.id.list);
        // populateItems lays out the rows so the child loop below can reach them.
        shadowOf(channels).populateItems();
        for (int i = 0; i < channels.getChildCount(); i++) {
            View row = channels.getChildAt(i);
            // In this list the row title is an EditText, and clicking it opens the channel. Every
            // row titled "Pebble Lab" is clicked.
            if (((EditText) row.findViewById(R.id.title)).getText().toString().equals("Pebble Lab")) {
                row.findViewById(R.id.title).performClick();
            }
        }
        // Pebble Lab's two videos make a single page: no "no connection", no load more.
        VideoListFragmentForChannel videos = loaded(
                () -> page.getSupportFragmentManager().findFragmentById(R.id.content_framehome),
                f -> f instanceof VideoListFragmentForChannel, 2);
        assertEquals("Why the Sky Turns Orange", title(videos.list, 0));
        assertEquals(View.GONE, videos.btnLoadMore.getVisibility());
        assertFalse(ShadowToast.showedToast(page.getString(R.string.no_connection)));
        assertPlays(videos.list, 1, "Building a Cloud in a Bottle", "EQ7wjJJibaZ");
    }

    @Test
    public void aSinglePageLoadsWithoutLoadMoreAndTheLastPageHidesIt() {
        openSearch();
        search("soup");
        YouTubeSearchVideo single = loaded(this::results, f -> f instanceof YouTubeSearchVideo, 2);
        assertEquals(View.GONE, single.btnLoadMore.getVisibility());
        assertFalse(ShadowToast.showedToast(page.getString(R.string.no_connection)));

        search("the");
        YouTubeSearchVideo videos = loaded(this::results, f -> f instanceof YouTubeSearchVideo && f != single, 10);
        assertEquals(View.VISIBLE, videos.btnLoadMore.getVisibility());
        // Pages of 10, 10, 10 and then 5 give 35 rows. The short fourth page hides load more.
        for (int rows : new int[] {20, 30, 35}) {
            videos.btnLoadMore.performClick();
            loaded(this::results, f -> f == videos, rows);
        }
        assertEquals(View.GONE, videos.btnLoadMore.getVisibility());
        assertFalse(ShadowToast.showedToast(page.getString(R.string.no_connection)));
    }

    @Test
    public void aVideoOfWholeMinutesShowsItsLengthInTheSearchAndInItsChannel() {
        SearchActivity search = openSearch();
        search("harp");
        YouTubeSearchVideo found = loaded(this::results, f -> f instanceof YouTubeSearchVideo, 1);
        // A length of whole minutes shows as "04:00", and the same video shows the same length in
        // its channel's list.
        assertEquals("04:00", duration(found.list, 0));

        search.SearchSpinner.setSelection(1);
        AppDriver.waitUntil("the channel filter", () -> search.searchTopicFilterYoutube.size() == 1);
        search("harbor");
        loaded(this::results, f -> f instanceof ChannelsFragmentList, 1);
        ((ChannelsFragmentList) results()).list.performItemClick(null, 0, 0);
        VideoListFragmentForChannel videos = loaded(this::results, f -> f instanceof VideoListFragmentForChannel, 6);
        assertEquals("Harp Scales in Four Minutes", title(videos.list, 5));
        assertEquals("04:00", duration(videos.list, 5));
    }

    @Test
    public void aSearchThatFailsPartwayListsItsPageOnceAfterRefresh() {
        openSearch();
        // press is used instead of search so the test does not wait for loading to stop, and can
        // stop the server once the first rows have arrived.
        press("the");
        AppDriver.waitUntil("the first videos", () -> results() instanceof YouTubeSearchVideo
                && !((YouTubeSearchVideo) results()).menuItems.isEmpty());
        ProviderServer.stop();
        YouTubeSearchVideo videos = (YouTubeSearchVideo) results();
        AppDriver.waitUntil("the refresh button", () -> videos.btnRefresh.isShown());
        ProviderServer.start();
        videos.btnRefresh.performClick();
        // After restarting the server, refresh must leave exactly 10 rows; a page listed twice
        // would give 20 and time out the wait.
        loaded(this::results, f -> f == videos, 10);
        assertEquals("The Pancake Stack Challenge", title(videos.list, 0));
    }

    private SearchActivity openSearch() {
        page.findViewById(R.id.searchbtn).performClick();
        AppDriver.waitUntil("the search box", () -> content() instanceof SearchActivity
                && ((SearchActivity) content()).SearchDialogLyt.isShown());
        return (SearchActivity) content();
    }

    /** Types the text into the search box, presses the search button and waits for the results. */
    private void search(String text) {
        press(text);
        AppDriver.waitUntil("the search to start", () -> !loading());
    }

    private void press(String text) {
        SearchActivity search = (SearchActivity) content();
        // The assert fails early if the field cannot take focus.
        assertTrue(search.inpute_EditText.requestFocus());
        // Robolectric's Activity.getCurrentFocus() answers only what the test sets.
        shadowOf(page).setCurrentFocus(search.inpute_EditText);
        search.inpute_EditText.setText(text);
        search.SearchVideoButton.performClick();
    }

    private void assertPlays(ListView list, int row, String title, String id) {
        // The title is checked before the click, so a wrong row fails without starting anything.
        // videoURL is a static set when the player is started.
        assertEquals(title, title(list, row));
        list.performItemClick(null, row, row);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(PlayerWebView.class.getName(), started.getComponent().getClassName());
        assertEquals("https://www.youtube.com/embed/" + id, PlayerWebView.videoURL);
    }

    private Object content() {
        return page.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private Object results() {
        return page.getSupportFragmentManager().findFragmentById(R.id.content_frameadactivity);
    }

    private ListView shownList(int id) {
        // The wait needs the list to exist, have an adapter and be shown, because the view can
        // exist before its data arrives.
        AppDriver.waitUntil("a list", () -> page.findViewById(id) != null
                && ((ListView) page.findViewById(id)).getAdapter() != null && page.findViewById(id).isShown());
        return (ListView) page.findViewById(id);
    }

    /** Waits until the fragment found (and accepted) lists the given number of rows, no load running. */
    @SuppressWarnings("unchecked")
    private <T> T loaded(Supplier<Object> where, Predicate<Object> which, int rows) {
        AppDriver.waitUntil(rows + " rows", () -> {
            Object f = where.get();
            ListView l = !which.test(f) ? null : f instanceof YouTubeSearchVideo ? ((YouTubeSearchVideo) f).list
                    : f instanceof ChannelsFragmentList ? ((ChannelsFragmentList) f).list
                    : f instanceof VideoListFragmentForChannel ? ((VideoListFragmentForChannel) f).list : null;
            return l != null && l.getCount() - l.getFooterViewsCount() == rows && !loading();
        });
        return (T) where.get();
    }
}
