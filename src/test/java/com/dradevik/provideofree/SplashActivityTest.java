/*
 * Checks a first launch: AppDriver.launch ends on Protube_Page with Popular_Videos_Fragment in
 * content_frame, and the database it leaves holds the seeded categories, channels, providers,
 * history and settings.
 */
package com.dradevik.provideofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import datainfo.CategoryInfo;
import datainfo.Providers;
import sqlite.MediaCreateDB;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartSeedsTheDatabaseAndOpensTheMainPage() {
        Activity page = AppDriver.launch();
        assertTrue(page instanceof Protube_Page);
        AppDriver.waitUntil("the popular videos", () -> ((Protube_Page) page)
                .getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Popular_Videos_Fragment);

        MediaCreateDB db = new MediaCreateDB(page);
        List<String> categories = new ArrayList<>();
        for (CategoryInfo category : db.getAllCategories()) {
            categories.add(category.getCategoryName());
        }
        assertTrue(categories.contains(page.getString(R.string.defaultcategoryName)));
        // The default category is present, but the history category is not one of the listed
        // categories.
        assertTrue(!categories.contains(page.getString(R.string.historyCategoryName)));
        // Channels are counted across every category; the seed gives nine.
        int channels = 0;
        for (CategoryInfo category : db.getAllCategories()) {
            channels += db.getAllCategoryItems(category).size();
        }
        assertEquals(9, channels);
        List<String> providers = new ArrayList<>();
        for (Providers provider : db.getAllProviders()) {
            providers.add(provider.getProviderName());
        }
        // List.equals compares in order, so the providers must come back as youtube, vimeo,
        // dailymotion.
        assertEquals(List.of("youtube", "vimeo", "dailymotion"), providers);
        // One history item is seeded for each entry of the channel_username array.
        assertEquals(page.getResources().getStringArray(R.array.channel_username).length,
                db.getAllHistoryItem().size());
        assertEquals("en", db.getSettigByName("application_language").getSettingValue());
        assertEquals("1", db.getSettigByName("application_Notification_On_off").getSettingValue());
        assertNotNull(db.getSettigByName("popular_youtube_default_country"));
        assertNotNull(db.getSettigByName("popular_youtube_extra_interesting_countries"));
    }
}
