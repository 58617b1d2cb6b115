/*
 * Checks saving a YouTube channel into a category through Protube_Page's save form, reached either
 * from a channel found by search or from a VIEW intent for a channel URL. openFoundChannel walks
 * the search tab to a channel's videos, form waits for the name field, save picks a category
 * position and presses saveUrl, and stored scans the database for an item by link. The tests rely
 * on the seeded database: nine items, four categories with "Science" at position 2, and the
 * "Copper" channel and the name "Pebble Lab" already stored.
 */
package com.dradevik.provideofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import datainfo.ItemInfo;
import sqlite.MediaCreateDB;

/** Saving a found or deep-linked channel into a category (job 5, SaveChannelActivity). */
@RunWith(RobolectricTestRunner.class)
public class SaveChannelTest {

    /**
     * TRAIL is not among the seeded items, and the refusal test ends by checking it is still
     * absent.
     */
    static final String TRAIL = "UCwy5yq1XoY1BaIMcAxYmfsT";

    /**
     * The method runs both before and after each test, so static state set by a save cannot leak
     * in either direction.
     */
    @Before
    @After
    public void resetStatics() {
        Protube_Page.isDeepLinking = false;
        VideoListFragmentForChannel.newChannel = new ItemInfo();
        VideoListFragmentForChannel.menuItems = null;
        VideoListFragmentForChannel.homeActivityFlag = false;
    }

    /** Search tab, YouTube channels for the word, tap the first result and wait for its videos. */
    static void openFoundChannel(Protube_Page page, String word, String channelId) {
        page.findViewById(R.id.searchbtn).performClick();
        AppDriver.waitUntil("the search screen", () -> page.findViewById(R.id.SearchDialogLyt) != null
                && page.findViewById(R.id.SearchDialogLyt).isShown());
        ((EditText) page.findViewById(R.id.inpute_EditText)).setText(word);
        ((Spinner) page.findViewById(R.id.spinnerTopic)).setSelection(1);
        // No search button is pressed here. The wait ends once the static
        // ChannelsFragmentList.menuItems has entries after the topic spinner moves to position 1.
        AppDriver.waitUntil("the channels found", () -> !ChannelsFragmentList.menuItems.isEmpty());
        ListView found = BrowseTest.shownList(page, R.id.list);
        // Only row 0 is tapped, so word must make the wanted channel the first result. videosOf
        // then waits for channelId's videos.
        found.performItemClick(BrowseTest.row(found, 0), 0, 0);
        BrowseTest.videosOf(page, channelId);
    }

    static EditText form(Protube_Page page) {
        // The form appears some time after buttonSave or buttonShare is clicked, and
        // RadioNameeditText is its name field.
        AppDriver.waitUntil("the save form", () -> page.findViewById(R.id.RadioNameeditText) != null);
        return (EditText) page.findViewById(R.id.RadioNameeditText);
    }

    static void save(Protube_Page page, int category) {
        ((Spinner) page.findViewById(R.id.chooseCategory)).setSelection(category);
        // A wait on an always-true condition works as a settle step: once between choosing the
        // category and clicking, and once after the click before the test reads the database or an
        // alert.
        AppDriver.waitUntil("idle", () -> true);
        page.findViewById(R.id.saveUrl).performClick();
        AppDriver.waitUntil("idle", () -> true);
    }

    /**
     * Compares the stored link against link exactly. The tests pass the bare channel id (TRAIL),
     * not a URL. Returns the first match, or null when none.
     */
    static ItemInfo stored(MediaCreateDB db, String link) {
        for (ItemInfo item : db.getItems()) {
            if (item.getItemLink().equals(link)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Checks that the newest alert shows message's text, then presses its positive button so the
     * next step starts with the alert closed.
     */
    static void assertError(int message) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(alert.getContext().getString(message), shadowOf(alert).getMessage());
        BrowseTest.confirm(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void aFoundChannelIsSavedIntoTheChosenCategory() {
        Protube_Page page = BrowseTest.launchSettled();
        MediaCreateDB db = new MediaCreateDB(page);
        openFoundChannel(page, "Trail", TRAIL);
        assertEquals("Trail and Compass Travel", ((TextView) page.findViewById(R.id.channelName)).getText().toString());

        page.findViewById(R.id.buttonSave).performClick();
        assertEquals("Trail and Compass Travel", form(page).getText().toString());
        Spinner categories = (Spinner) page.findViewById(R.id.chooseCategory);
        // The spinner holds four categories with Science at position 2, so save(page, 2) files the
        // channel under Science.
        assertEquals(4, categories.getAdapter().getCount());
        assertEquals("Science", categories.getAdapter().getItem(2));
        save(page, 2);

        ItemInfo saved = stored(db, TRAIL);
        assertEquals("Trail and Compass Travel", saved.getItemName());
        assertEquals("Science", db.getCategorybyid(saved.getCategoryIDnumber()).getCategoryName());
        // After a save the page returns to the category list. Browse then opens Science, where the
        // new channel is the fourth row (index 3).
        BrowseTest.shownList(page, R.id.category_list);
        page.findViewById(R.id.browsebtn).performClick();
        ListView browse = BrowseTest.shownList(page, R.id.category_list);
        browse.performItemClick(BrowseTest.row(browse, 2), 2, 2);
        ListView science = BrowseTest.shownList(page, R.id.list);
        assertEquals("Trail and Compass Travel", BrowseTest.texts(science, R.id.title).get(3));
    }

    @Test
    public void storedChannelsAndNamesAndEmptyNamesAreRefused() {
        Protube_Page page = BrowseTest.launchSettled();
        MediaCreateDB db = new MediaCreateDB(page);
        openFoundChannel(page, "Copper", "UC27dFanUrOSE62chn4xdeJg");
        page.findViewById(R.id.buttonSave).performClick();
        assertError(R.string.adChannel_Error_MessageChannelExists);
        // When the channel already exists, buttonSave shows the error and never opens the form.
        assertNull(page.findViewById(R.id.RadioNameeditText));

        openFoundChannel(page, "Trail", TRAIL);
        page.findViewById(R.id.buttonSave).performClick();
        form(page).setText("");
        // An empty name is refused with the enter-channel message, and the page returns to the
        // category list.
        save(page, 1);
        assertError(R.string.adChannel_Error_MessageEnterChannel);
        BrowseTest.shownList(page, R.id.category_list);

        openFoundChannel(page, "Trail", TRAIL);
        page.findViewById(R.id.buttonSave).performClick();
        // A name already in use ("Pebble Lab") is refused with the same "exists" message as a
        // stored channel.
        form(page).setText("Pebble Lab");
        save(page, 1);
        assertError(R.string.adChannel_Error_MessageChannelExists);

        // a stored channel's link typed into the form, under a new name
        openFoundChannel(page, "Trail", TRAIL);
        page.findViewById(R.id.buttonSave).performClick();
        form(page).setText("Copper Kitchen");
        ((EditText) page.findViewById(R.id.AddUrlEditText)).setText("http://www.youtube.com/channel/UC27dFanUrOSE62chn4xdeJg");
        save(page, 1);
        assertError(R.string.adChannel_Error_MessageChannelExists);
        // None of the four attempts inserted anything: TRAIL is absent and the item count is still
        // the seeded nine.
        assertNull(stored(db, TRAIL));
        assertEquals(9, db.getItems().size());
    }

    @Test
    public void aDeepLinkedChannelIsSavedThroughTheSameForm() {
        // A VIEW intent for the channel URL opens that channel's videos directly. The button then
        // reads the save string and pre-fills the form with the name in upper case.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/channel/" + TRAIL));
        Protube_Page page = (Protube_Page) AppDriver.launch(link);
        MediaCreateDB db = new MediaCreateDB(page);
        BrowseTest.videosOf(page, TRAIL);
        assertEquals(page.getString(R.string.save), ((TextView) page.findViewById(R.id.textshareChannel)).getText().toString());

        page.findViewById(R.id.buttonShare).performClick();
        assertEquals("TRAIL AND COMPASS TRAVEL", form(page).getText().toString());
        save(page, 1);
        // Category position 1 is Music.
        assertEquals("Music", db.getCategorybyid(stored(db, TRAIL).getCategoryIDnumber()).getCategoryName());
        BrowseTest.shownList(page, R.id.category_list);
    }
}
