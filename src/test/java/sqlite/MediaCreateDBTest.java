/*
 * Checks MediaCreateDB against a Robolectric application context. It covers categories and their
 * channel items being stored, renamed and deleted together, lookups of ids that were never stored,
 * and bulk category deletion leaving settings and playlists alone. Each test opens its own
 * MediaCreateDB, and every count it asserts assumes the database starts empty.
 */
package sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import datainfo.CategoryInfo;
import datainfo.ItemInfo;
import datainfo.Playlist;
import datainfo.Settings;

@RunWith(RobolectricTestRunner.class)
public class MediaCreateDBTest {

    @Test
    public void categoryWithItsChannelsIsStoredRenamedAndDeleted() {
        MediaCreateDB db = new MediaCreateDB(RuntimeEnvironment.getApplication());
        CategoryInfo music = new CategoryInfo();
        music.setCategoryName("Music");
        db.insertCategory(music);
        CategoryInfo other = new CategoryInfo();
        other.setCategoryName("News");
        db.insertCategory(other);

        List<CategoryInfo> categories = db.getAllCategories();
        assertEquals(2, categories.size());
        // Taking index 0 as Music relies on getAllCategories returning rows in insertion order.
        CategoryInfo stored = categories.get(0);
        assertEquals("Music", stored.getCategoryName());

        for (String name : new String[] {"One", "Two"}) {
            insertChannel(db, name, stored.getCategoryID(), 0);
        }
        // Three goes to News and is the only favorite, so it is the one channel that should
        // outlive the Music category and the only row getFavoriteItems returns.
        insertChannel(db, "Three", categories.get(1).getCategoryID(), 1);
        assertEquals(2, db.getAllCategoryItems(stored).size());

        stored.setCategoryName("Songs");
        // The expected 1 is the single category row that the rename touches.
        assertEquals(1, db.updateCategory(stored));
        assertEquals("Songs", db.getCategorybyid(stored.getCategoryID()).getCategoryName());

        // Deleting a category must also drop its channels: One and Two go, and Three in News
        // stays.
        db.deleteCategory(stored);
        categories = db.getAllCategories();
        assertEquals(1, categories.size());
        assertEquals("News", categories.get(0).getCategoryName());
        // stored still holds the deleted id, so an empty list here shows the channels were
        // removed, not just left without a category.
        assertTrue(db.getAllCategoryItems(stored).isEmpty());
        List<ItemInfo> left = db.getItems();
        assertEquals(1, left.size());
        assertEquals("Three", left.get(0).getItemName());
        assertEquals(1, db.getFavoriteItems().size());
    }

    @Test
    public void rowsNotStoredReadAsNull() {
        MediaCreateDB db = new MediaCreateDB(RuntimeEnvironment.getApplication());
        // Nothing has been inserted in this test, so id 7 exists in no table and every getter must
        // give null rather than an empty object.
        assertNull(db.getCategorybyid(7));
        assertNull(db.getProviderbyname("youtube"));
        assertNull(db.getProviderbyid(7));
        assertNull(db.getItembyid(7));
        assertNull(db.getVideoItembyid(7));
        assertNull(db.getHistoryItembyid(7));
        assertNull(db.getSettingByid(7));
    }

    @Test
    public void deletingCategoriesTakesTheirChannelsAndNothingElse() {
        MediaCreateDB db = new MediaCreateDB(RuntimeEnvironment.getApplication());
        for (String name : new String[] {"Music", "News", "Sport"}) {
            CategoryInfo category = new CategoryInfo();
            category.setCategoryName(name);
            db.insertCategory(category);
        }
        List<CategoryInfo> categories = db.getAllCategories();
        for (CategoryInfo category : categories) {
            insertChannel(db, category.getCategoryName() + " channel", category.getCategoryID(), 0);
        }
        Settings setting = new Settings();
        setting.setSettingName("language");
        setting.setSettingValue("en");
        db.insertSettings(setting);
        Playlist playlist = new Playlist();
        playlist.setPlaylistName("Later");
        db.insertPlaylist(playlist);

        // An empty list must delete nothing; all three categories are still there.
        db.deleteAllCategoryies(Collections.<CategoryInfo>emptyList());
        assertEquals(3, db.getAllCategories().size());
        // subList(0, 2) is Music and News in insertion order, so Sport and its channel remain, and
        // the single setting and playlist must be untouched.
        db.deleteAllCategoryies(categories.subList(0, 2));
        categories = db.getAllCategories();
        assertEquals(1, categories.size());
        assertEquals("Sport", categories.get(0).getCategoryName());
        List<ItemInfo> left = db.getItems();
        assertEquals(1, left.size());
        assertEquals("Sport channel", left.get(0).getItemName());
        assertEquals(1, db.getAllSettings().size());
        assertEquals(1, db.getAllPlaylist().size());
    }

    /**
     * Builds a channel whose link is "UC" plus its name, with an empty image name; favorite is 0
     * or 1.
     */
    private static void insertChannel(MediaCreateDB db, String name, int categoryId, int favorite) {
        ItemInfo item = new ItemInfo();
        item.setItemName(name);
        item.setItemLink("UC" + name);
        item.setImageName("");
        item.setCategoryIDnumber(categoryId);
        item.setFavorite(favorite);
        db.insertItem(item);
    }
}
