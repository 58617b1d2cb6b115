/*
 * Tests the Browse tab against the seeded database, where My Channels, Music, Science and Cooking
 * hold nine channels between them. Each test starts a fresh app and opens a MediaCreateDB on the
 * page. Category and channel changes are made through the list rows and their dialogs, and then
 * checked twice: in the database (categories(), item(), getItems()) and in the list as redrawn.
 * The static helpers are package-visible and wait on the main looper, because loads run on
 * background threads.
 */
package com.dradevik.provideofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import datainfo.CategoryInfo;
import datainfo.ItemInfo;
import sqlite.MediaCreateDB;

/** Browse (job 6): categories and a category's channels, as the Browse tab shows them. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Both fields are replaced before every test, so no test sees another test's app or edits.
     */
    Protube_Page page;
    MediaCreateDB db;

    @Before
    public void freshPage() {
        page = launchSettled();
        db = new MediaCreateDB(page);
    }

    /** Starts the app and waits, as a user does, until the popular page's progress dialogs close. */
    static Protube_Page launchSettled() {
        // The deep-link flag is static. It is cleared here so that a deep link left from another
        // test cannot put this page into deep-link mode.
        Protube_Page.isDeepLinking = false;
        Protube_Page page = (Protube_Page) AppDriver.launch();
        // Settled means the Popular fragment fills content_frame, its view exists, and no dialog
        // it opened, such as a progress dialog, is still showing.
        AppDriver.waitUntil("the popular page", () -> {
            Fragment f = page.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            return f instanceof Popular_Videos_Fragment && f.getView() != null
                    && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
        });
        return page;
    }

    /**
     * Waits until the list exists, has an adapter and is visible, then looks it up again for the
     * caller.
     */
    static ListView shownList(Protube_Page page, int id) {
        AppDriver.waitUntil("a list", () -> {
            ListView l = (ListView) page.findViewById(id);
            return l != null && l.getAdapter() != null && l.isShown();
        });
        return (ListView) page.findViewById(id);
    }

    /**
     * populateItems lays out the adapter's rows, so getChildAt returns a row view instead of null.
     */
    static View row(ListView list, int i) {
        shadowOf(list).populateItems();
        return list.getChildAt(i);
    }

    /**
     * Reads each row's text by child index up to the adapter's count. This assumes all rows are
     * laid out at once, so the list has to fit on the screen.
     */
    static List<String> texts(ListView list, int textId) {
        shadowOf(list).populateItems();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** Waits for the channel's videos (first page of ten) under HomeActivity. */
    static VideoListFragmentForChannel videosOf(Protube_Page page, String channelId) {
        // The fragment is found by its tag, and both its list and the list's adapter must exist
        // before the videos count as loaded.
        AppDriver.waitUntil("the channel's videos", () -> {
            Fragment f = page.getSupportFragmentManager().findFragmentByTag("VIDEO_LIST_FRAGMENT");
            return f instanceof VideoListFragmentForChannel && ((VideoListFragmentForChannel) f).list != null
                    && ((VideoListFragmentForChannel) f).list.getAdapter() != null;
        });
        VideoListFragmentForChannel videos = (VideoListFragmentForChannel)
                page.getSupportFragmentManager().findFragmentByTag("VIDEO_LIST_FRAGMENT");
        // The fragment must be showing the channel that was tapped, and not a channel left over
        // from earlier.
        assertEquals(channelId, videos.ID);
        return videos;
    }

    /**
     * Reads the category names straight from the database, in its order, independent of what the
     * list shows.
     */
    List<String> categories() {
        List<String> out = new ArrayList<>();
        for (CategoryInfo c : db.getAllCategories()) {
            out.add(c.getCategoryName());
        }
        return out;
    }

    ListView browse() {
        // Opens the Browse tab and returns its category list once it is shown.
        page.findViewById(R.id.browsebtn).performClick();
        return shownList(page, R.id.category_list);
    }

    /**
     * Types the name into the add field and presses add. Any alert or toast that follows is left
     * for the caller to check.
     */
    void addCategory(String name) {
        ((EditText) page.findViewById(R.id.add_category)).setText(name);
        page.findViewById(R.id.add_categorybtn).performClick();
    }

    static void rename(View row, int editId, int titleId, String name) {
        // Edit puts focus on the row's title field. The IME Done action is what commits the typed
        // name.
        row.findViewById(editId).performClick();
        EditText title = (EditText) row.findViewById(titleId);
        assertTrue(title.hasFocus());
        title.setText(name);
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A condition that is always true makes waitUntil idle the main looper exactly once, so
        // the commit's effects land before the next assertion.
        AppDriver.waitUntil("idle", () -> true);
    }

    static void confirm(int button) {
        // Clicks a button on the most recent alert dialog, then idles once so that its handler
        // runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        AppDriver.waitUntil("idle", () -> true);
    }

    /**
     * Returns the first channel with this exact name, or null if there is none.
     */
    ItemInfo item(String name) {
        for (ItemInfo item : db.getItems()) {
            if (item.getItemName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void categoriesAreAddedRenamedDeletedAndOpenTheirChannelsToShare() {
        ListView list = browse();
        // The seeded categories, in the order the list shows them.
        assertEquals(List.of("My Channels", "Music", "Science", "Cooking"), texts(list, R.id.cat_title));

        addCategory("Travel");
        list = shownList(page, R.id.category_list);
        // A new category is appended at the end of the list, here at index 4.
        assertEquals("Travel", texts(list, R.id.cat_title).get(4));

        rename(row(list, 4), R.id.cat_edit, R.id.cat_title, "Trips");
        assertEquals(List.of("My Channels", "Music", "Science", "Cooking", "Trips"), categories());
        // Exactly one toast so far confirms that the rename was reported once.
        assertEquals(1, shadowOf(page.getApplication()).getShownToasts().size());
        assertEquals(page.getString(R.string.Category_updated), ShadowToast.getTextOfLatestToast());

        // Row 2 is Science. Its delete button asks for confirmation.
        row(list, 2).findViewById(R.id.cat_delete).performClick();
        assertEquals(page.getString(R.string.CategoryAdapter_delete_Category_MessageAlert),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // In these dialogs the negative button performs the delete. Science goes, along with its
        // three channels, among them Pebble Lab, so the 9 channels drop to 6.
        confirm(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of("My Channels", "Music", "Cooking", "Trips"), categories());
        assertEquals(List.of("My Channels", "Music", "Cooking", "Trips"), texts(list, R.id.cat_title));
        assertNull(item("Pebble Lab"));
        assertEquals(6, db.getItems().size());

        // After the delete, row 2 is Cooking. Tapping it opens its channel list under the
        // category's name.
        list.performItemClick(row(list, 2), 2, 2);
        ListView channels = shownList(page, R.id.list);
        assertEquals("Cooking", ((TextView) page.findViewById(R.id.catNameTextView)).getText().toString());
        assertEquals(List.of("Copper Pan Kitchen", "Weekday Bread Club", "Sunday Soup Hour"), texts(channels, R.id.title));

        // Tapping a channel's title opens its videos. The first page holds ten of them.
        row(channels, 0).findViewById(R.id.title).performClick();
        VideoListFragmentForChannel videos = videosOf(page, "UC27dFanUrOSE62chn4xdeJg");
        assertEquals("Copper Pan Kitchen", ((TextView) page.findViewById(R.id.channelName)).getText().toString());
        assertEquals(10, VideoListFragmentForChannel.menuItems.size());
        assertTrue(videos.list.isShown());

        // the header's Share button shares the channel; without the Facebook app a toast says so
        assertEquals(page.getString(R.string.shareChannelbtntext),
                ((TextView) HomeActivity.v.findViewById(R.id.textshareChannel)).getText().toString());
        // The test environment has no Facebook app, so Share ends in the error toast.
        HomeActivity.v.findViewById(R.id.buttonShare).performClick();
        assertEquals(page.getString(R.string.FaceBookSharing_Error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryNamesMustBeNewAndNotBlankAndTheFirstRowStays() {
        ListView list = browse();
        View first = row(list, 0);
        // The first row, My Channels, has its edit and delete buttons hidden, so it can be neither
        // renamed nor deleted. Other rows keep their delete button visible.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.cat_edit).getVisibility());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.cat_delete).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.cat_delete).getVisibility());

        // Adding an existing name shows an alert and does not add the category.
        addCategory("Music");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(page.getString(R.string.CategoryExists_MessageAlert), shadowOf(alert).getMessage());
        // A name of only spaces is not added, and the input field is left empty afterwards.
        addCategory("   ");
        assertEquals(List.of("My Channels", "Music", "Science", "Cooking"), categories());
        assertEquals("", ((EditText) page.findViewById(R.id.add_category)).getText().toString());

        // Renaming to an existing name is refused with a toast, not an alert, and the row keeps
        // its old name after the list reloads.
        rename(row(list, 3), R.id.cat_edit, R.id.cat_title, "Music");
        assertEquals(page.getString(R.string.CategoryExists_MessageAlert), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("My Channels", "Music", "Science", "Cooking"), categories());
        list = shownList(page, R.id.category_list);
        assertEquals("Cooking", texts(list, R.id.cat_title).get(3));

        row(list, 3).findViewById(R.id.cat_delete).performClick();
        // The positive button cancels the delete: the four categories and nine channels all
        // remain.
        confirm(AlertDialog.BUTTON_POSITIVE);
        assertEquals(4, categories().size());
        assertEquals(9, db.getItems().size());
    }

    @Test
    public void channelsAreRenamedFavouredMovedAndDeleted() {
        ListView list = browse();
        // A category is added under the history string's name. Cooking still sits at row 3
        // afterwards.
        addCategory(page.getString(R.string.historyCategoryName));
        list = shownList(page, R.id.category_list);
        list.performItemClick(row(list, 3), 3, 3);
        ListView channels = shownList(page, R.id.list);

        // Renaming to an unused name saves it and shows no alert.
        rename(row(channels, 2), R.id.edit, R.id.title, "Soup Hour");
        assertEquals("Soup Hour", item("Soup Hour").getItemName());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Renaming to the name of a channel in another category shows an alert. The name stays
        // Soup Hour, and Pebble Lab still exists only once.
        rename(row(channels, 2), R.id.edit, R.id.title, "Pebble Lab");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.already_ChannelnameExists_MessageAlert), shadowOf(alert).getMessage());
        confirm(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Soup Hour", texts(channels, R.id.title).get(2));
        assertEquals(1, db.getItems().stream().filter(i -> i.getItemName().equals("Pebble Lab")).count());

        // The favourite button toggles the stored flag between 1 and 0 and swaps the icon to
        // match.
        ImageButton fav = (ImageButton) row(channels, 0).findViewById(R.id.favourite);
        fav.performClick();
        assertEquals(1, (int) item("Copper Pan Kitchen").getFavorite());
        assertEquals(R.drawable.favorites_add_channels, shadowOf(fav.getDrawable()).getCreatedFromResId());
        fav.performClick();
        assertEquals(0, (int) item("Copper Pan Kitchen").getFavorite());
        assertEquals(R.drawable.fav_not_channels, shadowOf(fav.getDrawable()).getCreatedFromResId());

        // The move dialog lists all four categories, the current one (Cooking) included, in
        // database order.
        row(channels, 1).findViewById(R.id.move).performClick();
        Dialog move = ShadowDialog.getLatestDialog();
        RadioGroup targets = (RadioGroup) move.findViewById(R.id.radioGroup2);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < targets.getChildCount(); i++) {
            offered.add(((RadioButton) targets.getChildAt(i)).getText().toString());
        }
        assertEquals(List.of("My Channels", "Music", "Science", "Cooking"), offered);
        ((RadioButton) targets.getChildAt(1)).performClick();
        assertFalse(move.isShowing());
        assertEquals("Music", db.getCategorybyid(item("Weekday Bread Club").getCategoryIDnumber()).getCategoryName());
        channels = shownList(page, R.id.list);
        assertEquals(List.of("Copper Pan Kitchen", "Soup Hour"), texts(channels, R.id.title));

        // Positive cancels again, so all 9 channels remain. The repeated click then deletes Soup
        // Hour through the negative button.
        row(channels, 1).findViewById(R.id.delete).performClick();
        confirm(AlertDialog.BUTTON_POSITIVE);
        assertEquals(9, db.getItems().size());
        row(channels, 1).findViewById(R.id.delete).performClick();
        assertEquals(page.getString(R.string.Delete_Channel_MessageAlert),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        confirm(AlertDialog.BUTTON_NEGATIVE);
        assertNull(item("Soup Hour"));
        assertEquals(List.of("Copper Pan Kitchen"), texts(shownList(page, R.id.list), R.id.title));
    }

    @Test
    @Config(qualifiers = "land")
    public void rowsScrolledIntoViewShowTheirOwnChannelsFavouriteMark() {
        // held sideways two rows show; Cooking gets a fourth channel from Music, so it scrolls
        ListView list = browse();
        // Moves Music's first channel to Cooking, at radio index 3, giving Cooking four channels.
        list.performItemClick(row(list, 1), 1, 1);
        row(shownList(page, R.id.list), 0).findViewById(R.id.move).performClick();
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radioGroup2)).getChildAt(3).performClick();
        list = browse();
        list.performItemClick(row(list, 3), 3, 3);
        ListView channels = shownList(page, R.id.list);
        // Only the first channel, which is scrolled out of view next, is marked as a favourite.
        channels.getChildAt(0).findViewById(R.id.favourite).performClick();
        // Scrolling by 200 pixels leaves row 1 as the first visible one.
        channels.scrollListBy(200);
        assertEquals(1, channels.getFirstVisiblePosition());
        // No row now on screen is the favourite, so every one must show the plain icon. A row view
        // reused from the scrolled-out row must not keep its mark.
        for (int i = 0; i < channels.getChildCount(); i++) {
            ImageButton fav = (ImageButton) channels.getChildAt(i).findViewById(R.id.favourite);
            assertEquals(R.drawable.fav_not_channels, shadowOf(fav.getDrawable()).getCreatedFromResId());
        }
    }
}
