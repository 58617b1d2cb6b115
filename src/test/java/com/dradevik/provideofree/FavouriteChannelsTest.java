/*
 * Drives a launched page through the favourites flow. It opens favourites while empty, then marks
 * two channels in the fourth Browse category and checks that both are listed. It deletes one
 * through its confirm dialog, switches tabs away and back, and opens the remaining channel's
 * videos. Counts from MediaCreateDB are checked beside the shown list, so the table and the screen
 * must agree.
 */
package com.dradevik.provideofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import sqlite.MediaCreateDB;

/** Favourites (job 7), its channels tab: channels favoured in Browse are listed, opened, removed. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteChannelsTest {

    @Test
    public void favouriteChannelsAreListedOpenedAndRemoved() {
        Protube_Page page = BrowseTest.launchSettled();
        MediaCreateDB db = new MediaCreateDB(page);
        page.findViewById(R.id.favoritiesbtn).performClick();
        AppDriver.waitUntil("the empty favourites", () -> page.findViewById(R.id.empty) != null
                && page.findViewById(R.id.empty).isShown());

        page.findViewById(R.id.browsebtn).performClick();
        ListView categories = BrowseTest.shownList(page, R.id.category_list);
        // Position 3 is the fourth category row, and the same number is passed as both the
        // position and the row id.
        categories.performItemClick(BrowseTest.row(categories, 3), 3, 3);
        ListView channels = BrowseTest.shownList(page, R.id.list);
        BrowseTest.row(channels, 0).findViewById(R.id.favourite).performClick();
        BrowseTest.row(channels, 2).findViewById(R.id.favourite).performClick();

        page.findViewById(R.id.favoritiesbtn).performClick();
        ListView favourites = BrowseTest.shownList(page, R.id.list);
        assertEquals(List.of("Copper Pan Kitchen", "Sunday Soup Hour"), BrowseTest.texts(favourites, R.id.favorite_title));

        BrowseTest.row(favourites, 1).findViewById(R.id.buttondelete).performClick();
        assertEquals(page.getString(R.string.FavoriteAdapterChannel_delete_Channel_MessageAlert),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // In this dialog the positive button keeps the channel, as the unchanged count of 2 shows;
        // the negative button used next is the one that removes it.
        BrowseTest.confirm(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, db.getFavoriteItems().size());
        BrowseTest.row(favourites, 1).findViewById(R.id.buttondelete).performClick();
        BrowseTest.confirm(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, db.getFavoriteItems().size());
        // The list is looked up again after the removal, so the assertion reads whatever list is
        // shown now.
        favourites = BrowseTest.shownList(page, R.id.list);
        assertEquals(List.of("Copper Pan Kitchen"), BrowseTest.texts(favourites, R.id.favorite_title));

        // Leaving for the videos tab and returning checks that the removal is still shown once the
        // channels tab is back in the favourites frame.
        page.findViewById(R.id.videoFavorites).performClick();
        AppDriver.waitUntil("the videos tab", () -> tab(page) instanceof VideoFavouriteActivity);
        page.findViewById(R.id.channelFavorites).performClick();
        AppDriver.waitUntil("the channels tab", () -> tab(page) instanceof ChannelFavouriteActivity);
        favourites = BrowseTest.shownList(page, R.id.list);
        assertEquals(List.of("Copper Pan Kitchen"), BrowseTest.texts(favourites, R.id.favorite_title));

        favourites.performItemClick(BrowseTest.row(favourites, 0), 0, 0);
        VideoListFragmentForChannel videos = BrowseTest.videosOf(page, "UC27dFanUrOSE62chn4xdeJg");
        // menuItems is a static field of the fragment class, so the count of 10 is read from the
        // class rather than from videos.
        assertEquals(10, VideoListFragmentForChannel.menuItems.size());
        assertTrue(videos.list.isShown());
    }

    /**
     * Returns whichever tab fragment currently occupies the favourites content frame, or null if
     * none has been added.
     */
    static Fragment tab(Protube_Page page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.content_frameFavoriteContent);
    }
}
