/*
 * Tests the Popular screen's country list against the two settings rows that drive it. The default
 * country is stored as one row index into the 41-country list, and the extras as a comma list of
 * such indexes. The tests change these either through the YouTube_Popular_Settings screen or by
 * writing the rows with store, then go back and read the Popular spinner with popularCountries.
 * frame polls until the wanted fragment is in content_frame and shown, so each check waits for its
 * screen.
 */
package com.dradevik.provideofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import datainfo.Settings;
import sqlite.MediaCreateDB;

@RunWith(RobolectricTestRunner.class)
public class PopularSettingsTest {

    /**
     * Setting names whose values are row indexes, such as 39 for United States. EXTRA holds "none"
     * when no extras are stored.
     */
    static final String DEFAULT = "popular_youtube_default_country";
    static final String EXTRA = "popular_youtube_extra_interesting_countries";

    static View frame(Activity page, Class<?> type) {
        AppDriver.waitUntil(type.getSimpleName(), () -> {
            Object f = ((Protube_Page) page).getSupportFragmentManager().findFragmentById(R.id.content_frame);
            return type.isInstance(f) && ((Protube_Page) page).findViewById(R.id.content_frame).isShown();
        });
        return page.findViewById(R.id.content_frame);
    }

    /** The countries the Popular screen's spinner lists, once its loading dialogs are gone. */
    static List<String> popularCountries(Activity page) {
        Spinner spinner = (Spinner) frame(page, Popular_Videos_Fragment.class).findViewById(R.id.spinnerPoplar);
        // Items are read only once every ProgressDialog on screen has closed.
        AppDriver.waitUntil("the loading dialogs closed", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            names.add((String) spinner.getItemAtPosition(i));
        }
        return names;
    }

    /**
     * Each country check box is tagged with its row index as text, so box(settings, 11) is the box
     * for spinner row 11.
     */
    static CheckBox box(View settings, int index) {
        return (CheckBox) settings.findViewWithTag(String.valueOf(index));
    }

    static String value(Activity page, String name) {
        return new MediaCreateDB(page).getSettigByName(name).getSettingValue();
    }

    static View openSettingsFromMenu(Activity page) {
        page.findViewById(R.id.SettingsYoutubePopular).performClick();
        return frame(page, YouTube_Popular_Settings.class);
    }

    /**
     * The default's box is checked and disabled. Picking Germany (11) moves that state from box 39
     * to box 11. Extras are stored in index order and include the default: clicking boxes 0 and 12
     * gives "0,11,12", and unclicking 0 gives "11,12".
     */
    @Test
    public void defaultAndExtraCountriesAreSavedAndListed() {
        Activity page = AppDriver.launch();
        // Location_Service stored the device's country (United States, row 39) as the default.
        assertEquals(List.of("United States", "Universal"), popularCountries(page));
        assertEquals("39", value(page, DEFAULT));
        assertEquals("none", value(page, EXTRA));

        page.findViewById(R.id.Setting_Link).performClick();
        View settings = frame(page, YouTube_Popular_Settings.class);
        Spinner spinner = (Spinner) settings.findViewById(R.id.spinnercountries);
        assertEquals(41, spinner.getCount());
        for (int i = 0; i < 41; i++) {
            assertEquals(spinner.getItemAtPosition(i), box(settings, i).getText().toString());
        }
        assertEquals(39, spinner.getSelectedItemPosition());
        assertTrue(box(settings, 39).isChecked() && !box(settings, 39).isEnabled());

        spinner.setSelection(11); // Germany becomes the default
        ShadowLooper.idleMainLooper();
        assertEquals("11", value(page, DEFAULT));
        assertTrue(!box(settings, 39).isChecked() && box(settings, 39).isEnabled());
        assertTrue(box(settings, 11).isChecked() && !box(settings, 11).isEnabled());
        box(settings, 0).performClick();
        box(settings, 12).performClick();
        assertEquals("0,11,12", value(page, EXTRA));
        box(settings, 0).performClick();
        assertEquals("11,12", value(page, EXTRA));

        // Cleared so the assertion below proves that the Popular screen sets it again, to DE for
        // Germany.
        PopularYouTube_Country.CountryCode_Popular = null;
        page.onBackPressed();
        // The default comes first, then Universal, then the other extras; Germany, stored in both
        // rows, is listed once.
        assertEquals(List.of("Germany", "Universal", "Great Britain"), popularCountries(page));
        assertEquals("DE", PopularYouTube_Country.CountryCode_Popular);

        settings = openSettingsFromMenu(page);
        assertEquals(11, ((Spinner) settings.findViewById(R.id.spinnercountries)).getSelectedItemPosition());
        assertTrue(box(settings, 12).isChecked() && !box(settings, 0).isChecked() && !box(settings, 11).isEnabled());
    }

    @Test
    public void storedIndexListsOrderThePopularCountries() {
        Activity page = AppDriver.launch();
        popularCountries(page);
        MediaCreateDB db = new MediaCreateDB(page);
        // Universal as default comes first, then the extras in their stored order.
        store(db, "40", "3,40,7");
        View settings = openSettingsFromMenu(page);
        assertTrue(box(settings, 3).isChecked() && box(settings, 7).isChecked() && !box(settings, 5).isChecked());
        assertTrue(box(settings, 40).isChecked() && !box(settings, 40).isEnabled());
        page.onBackPressed();
        assertEquals(List.of("Universal", "Belgium", "Colombia"), popularCountries(page));

        // Any other default comes first and Universal second, each once.
        store(db, "5", "40,5,12");
        openSettingsFromMenu(page);
        page.onBackPressed();
        assertEquals(List.of("Canada", "Universal", "Great Britain"), popularCountries(page));
    }

    /**
     * Reads each row, changes its value and updates it in the database. The test opens settings
     * and goes back after storing, and only then checks the Popular list.
     */
    static void store(MediaCreateDB db, String defaultCountry, String extras) {
        Settings setting = db.getSettigByName(DEFAULT);
        setting.setSettingValue(defaultCountry);
        db.updateSetting(setting);
        setting = db.getSettigByName(EXTRA);
        setting.setSettingValue(extras);
        db.updateSetting(setting);
    }
}
