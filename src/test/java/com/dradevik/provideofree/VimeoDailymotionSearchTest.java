/*
 * Runs the word "the" through the Vimeo and Dailymotion choices of SearchActivity's source
 * spinner. Each result list is paged with load more, a row is played, and both videos are then
 * replayed from the History tab. results waits for the given fragment class in
 * content_frameadactivity, title reads a row's title, and loadMore checks paging from 10 to 13
 * videos. Each played video is checked in the player's loaded URL and in the newest History row.
 */
package com.dradevik.provideofree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import datainfo.History;

/** Search with the source spinner on Vimeo and on Dailymotion, with load more; a result plays in the player. */
@RunWith(RobolectricTestRunner.class)
public class VimeoDailymotionSearchTest {

    @Before
    public void resetStatics() {
        // The three PlayerWebView statics are cleared in one chained assignment, so a video played
        // by another test cannot satisfy this test's URL checks.
        PlayerWebView.videoURL = PlayerWebView.videoID = PlayerWebView.playerCaller = null;
        Protube_Page.isDeepLinking = false;
    }

    /** Waits for the results fragment and its rows. */
    static ListView results(Protube_Page page, Class<? extends Fragment> results, int rows) {
        // Both sources load into the same container, so the wait checks the expected class, not
        // just the presence of a fragment.
        AppDriver.waitUntil("the results", () -> results.isInstance(
                page.getSupportFragmentManager().findFragmentById(R.id.content_frameadactivity)));
        return PlayerTest.rows(page, page.getSupportFragmentManager().findFragmentById(R.id.content_frameadactivity), rows);
    }

    static String title(ListView list, int row) {
        // getChildAt indexes the laid-out children, so row must already be rendered, which
        // PlayerTest.rows waits for.
        return ((TextView) list.getChildAt(row).findViewById(R.id.txtTitle)).getText().toString();
    }

    /** The first page shows 10 rows and load more; it appends the last 3 rows and hides. */
    static ListView loadMore(Protube_Page page, Button more, String last) {
        Fragment results = page.getSupportFragmentManager().findFragmentById(R.id.content_frameadactivity);
        // Unlike the row counts in YouTubeSearchTest, these counts include the footer, so 11 is
        // ten videos and 14 is thirteen.
        assertEquals(11, PlayerTest.rows(page, results, 10).getCount()); // ten videos and the footer
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        ListView list = PlayerTest.rows(page, results, 14);
        assertEquals(14, list.getCount());
        assertEquals(View.GONE, more.getVisibility());
        // Index 12 is the thirteenth and last video; index 13 is the footer.
        assertEquals(last, title(list, 12));
        return list;
    }

    @Test
    public void vimeoAndDailymotionResultsListAndPlay() {
        Protube_Page page = PlayerTest.start();
        page.findViewById(R.id.searchbtn).performClick();
        AppDriver.waitUntil("the search tab", () -> page.findViewById(R.id.inpute_EditText) != null);
        SearchActivity search = (SearchActivity) page.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Position 2 selects Vimeo. The wait ends when the sort list's first entry is "relevant".
        search.SearchSpinner.setSelection(2);
        AppDriver.waitUntil("Vimeo's sort orders", () -> "relevant".equals(search.searchTopicFilterYoutube.get(0)));
        EditText word = search.inpute_EditText;
        word.requestFocus(); // the user taps into the field and types
        // The shadow reports no focused view unless the test sets one, so setCurrentFocus follows
        // requestFocus.
        shadowOf(page).setCurrentFocus(word);
        word.setText("the");
        page.findViewById(R.id.SearchVideoButton).performClick();
        results(page, VimeoVideoSearch.class, 10);
        ListView vimeo = loadMore(page, ((VimeoVideoSearch) page.getSupportFragmentManager()
                .findFragmentById(R.id.content_frameadactivity)).btnLoadMore, "Drone Flight over Wheat Fields at the Coast");
        assertEquals("Paper Boats on the Canal", title(vimeo, 0));
        assertEquals("A Short Film About the Tide", title(vimeo, 1));
        shadowOf(vimeo).performItemClick(0);
        PlayerWebView player = PlayerTest.player(page);
        assertEquals("http://player.vimeo.com/video/81234567", shadowOf(player.mWebView).getLastLoadedUrl());
        // The asserts show what this History row holds: getDateTime holds the length "00:03:32",
        // getAuthor the thumbnail URL, and the provider id is 2 for Vimeo and 3 for Dailymotion.
        History watched = PlayerTest.newestHistory(page, "81234567");
        assertEquals("Paper Boats on the Canal", watched.getTitle());
        assertEquals("00:03:32", watched.getDateTime());
        assertEquals("45,300", watched.getNumberofViews());
        assertEquals("http://i.vimeocdn.com/video/81234567_100x75.jpg", watched.getAuthor());
        assertEquals(2, (int) watched.getProviderIDnumber());
        player.finish();

        // with a word typed, picking another source searches it at once
        search.SearchSpinner.setSelection(3);
        results(page, DailyMotionVideoSearch.class, 10);
        ListView dailymotion = loadMore(page, ((DailyMotionVideoSearch) page.getSupportFragmentManager()
                .findFragmentById(R.id.content_frameadactivity)).btnLoadMore, "Morning News from the Harbour");
        assertEquals("Goal of the Week Roundup", title(dailymotion, 0));
        assertEquals("Street Magic in the Old Town", title(dailymotion, 1));
        shadowOf(dailymotion).performItemClick(1);
        player = PlayerTest.player(page);
        assertEquals("http://www.dailymotion.com/embed/video/x2h9a1b", shadowOf(player.mWebView).getLastLoadedUrl());
        watched = PlayerTest.newestHistory(page, "x2h9a1b");
        assertEquals("Street Magic in the Old Town", watched.getTitle());
        assertEquals("00:07:01", watched.getDateTime());
        assertEquals("98,200", watched.getNumberofViews());
        assertEquals("http://www.dailymotion.com/thumbnail/video/x2h9a1b", watched.getAuthor());
        assertEquals(3, (int) watched.getProviderIDnumber());
        player.finish();

        // from the History tab both play again through their provider's URL
        ListView history = (ListView) HistoryTest.openHistory(page, 5).v.findViewById(R.id.list);
        // History lists the newest first: row 1 is the Vimeo video, row 0 the Dailymotion one.
        // Only the started intent and the static videoURL are checked here; the player is not
        // followed.
        shadowOf(history).performItemClick(1);
        assertEquals(PlayerWebView.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("http://player.vimeo.com/video/81234567", PlayerWebView.videoURL);
        shadowOf(history).performItemClick(0);
        assertEquals(PlayerWebView.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("http://www.dailymotion.com/embed/video/x2h9a1b", PlayerWebView.videoURL);
    }
}
