package sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import datainfo.CategoryInfo;
import datainfo.ItemInfo;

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
        CategoryInfo stored = categories.get(0);
        assertEquals("Music", stored.getCategoryName());

        for (String name : new String[] {"One", "Two"}) {
            ItemInfo item = new ItemInfo();
            item.setItemName(name);
            item.setItemLink("UC" + name);
            item.setImageName("");
            item.setCategoryIDnumber(stored.getCategoryID());
            item.setFavorite(0);
            db.insertItem(item);
        }
        ItemInfo elsewhere = new ItemInfo();
        elsewhere.setItemName("Three");
        elsewhere.setItemLink("UCThree");
        elsewhere.setImageName("");
        elsewhere.setCategoryIDnumber(categories.get(1).getCategoryID());
        elsewhere.setFavorite(1);
        db.insertItem(elsewhere);
        assertEquals(2, db.getAllCategoryItems(stored).size());

        stored.setCategoryName("Songs");
        assertEquals(1, db.updateCategory(stored));
        assertEquals("Songs", db.getCategorybyid(stored.getCategoryID()).getCategoryName());

        db.deleteCategory(stored);
        categories = db.getAllCategories();
        assertEquals(1, categories.size());
        assertEquals("News", categories.get(0).getCategoryName());
        assertTrue(db.getAllCategoryItems(stored).isEmpty());
        List<ItemInfo> left = db.getItems();
        assertEquals(1, left.size());
        assertEquals("Three", left.get(0).getItemName());
        assertEquals(1, db.getFavoriteItems().size());
    }
}
