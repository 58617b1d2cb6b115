/*
 * Drives SplashActivity with a JSON push payload in the "com.parse.Data" extra and checks which
 * dialog it shows or which activity it starts. payload builds the JSON, b64 encodes a
 * pipe-separated link, and push wraps the data in a MAIN intent. The first test goes through a
 * full launch. The second launches once with malformed JSON, then feeds every later payload
 * straight to LoadingNotification.onPostExecute on that same splash through dispatch. assertNext
 * consumes the next intent from Robolectric's started-activity queue, so each check sees only what
 * the step just before it started.
 */
package com.dradevik.provideofree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sqlite.MediaCreateDB;

/** Job 11: push payloads (extra com.parse.Data) opened through SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * The id is always 7, and header and body are the type with "Head " or "Body " in front, so
     * type "22" gives "Head 22" and "Body 22", which assertTexts expects. buttons stays a single
     * string value, so "Watch,Later" goes into the JSON whole.
     */
    static String payload(String type, String link, String buttons) throws Exception {
        return new JSONObject().put("type", type).put("id", 7).put("header", "Head " + type)
                .put("body", "Body " + type).put("link", link).put("buttons", buttons).toString();
    }

    /**
     * NO_WRAP keeps the encoded link on one line with no trailing newline. getBytes uses the
     * platform default charset.
     */
    static String b64(String s) {
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    static Intent push(String data) {
        return new Intent(Intent.ACTION_MAIN).putExtra("com.parse.Data", data);
    }

    /**
     * isDeepLinking and videoURL are statics that outlive any activity, so a value left by an
     * earlier test could change which page opens or what the player reports.
     */
    @Before
    public void resetStatics() {
        Protube_Page.isDeepLinking = false;
        PlayerWebView.videoURL = null;
    }

    @Test
    public void videoPushShowsItsDialogAndWatchPlaysTheVideo() throws Exception {
        standin.ProviderServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                push(payload("22", b64("video|youtube|u8jzPde0Igx|Pasta"), "Watch,Later"))).setup().get();
        // The dialog appears some time after setup returns, so the test polls for it instead of
        // reading ShadowDialog at once.
        AppDriver.waitUntil("the notification dialog",
                () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTexts(dialog, "Head 22", "Body 22", "Watch", "Later");

        MediaCreateDB db = new MediaCreateDB(splash);
        // Each click flips the stored "application_Notification_On_off" setting: ticking writes
        // "0" and unticking restores "1", read through a MediaCreateDB on the splash's context.
        CheckBox dontShow = (CheckBox) dialog.findViewById(R.id.dontShowNotification);
        dontShow.performClick();
        assertEquals("0", db.getSettigByName("application_Notification_On_off").getSettingValue());
        dontShow.performClick();
        assertEquals("1", db.getSettigByName("application_Notification_On_off").getSettingValue());

        // For type 22 the first button dismisses the dialog and starts PlayerWebView. The decoded
        // link "video|youtube|u8jzPde0Igx|Pasta" ends as the YouTube embed URL for u8jzPde0Igx.
        dialog.findViewById(R.id.button_1).performClick();
        assertFalse(dialog.isShowing());
        PlayerWebView player = (PlayerWebView) AppDriver.followNextStarted(splash);
        // mWebView is assigned after the player starts, so the test waits for it before asking its
        // shadow for the last loaded URL.
        AppDriver.waitUntil("the player", () -> player.mWebView != null);
        assertEquals("https://www.youtube.com/embed/u8jzPde0Igx", shadowOf(player.mWebView).getLastLoadedUrl());
    }

    /** A bad payload opens the main page; then each type/button count is dispatched on that splash. */
    @Test
    public void eachPayloadTypeShowsItsDialogOrOpensTheMainPage() throws Exception {
        standin.ProviderServer.start();
        // "{not json" cannot be parsed, so the splash starts Protube_Page and finishes itself.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push("{not json")).setup().get();
        AppDriver.waitUntil("the main page", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertNext(splash, Protube_Page.class.getName());
        assertTrue(splash.isFinishing());

        // 01: a plain message with one OK button and no "don't show again"; OK opens the main page.
        Dialog dialog = dispatch(splash, payload("01", "", "x"));
        // The buttons value "x" is not shown for type 01; the single button carries the app's OK
        // string.
        assertTexts(dialog, "Head 01", "Body 01", splash.getString(R.string.CategoryExists_AlertButtonOk));
        assertEquals(View.GONE, dialog.findViewById(R.id.dontShowNotification).getVisibility());
        dialog.findViewById(R.id.button_1).performClick();
        assertNext(splash, Protube_Page.class.getName());

        // 12: two buttons; the first opens the link as a web address, the second the main page.
        dialog = dispatch(splash, payload("12", "http://updates.example/news", "Read,Close"));
        assertTexts(dialog, "Head 12", "Body 12", "Read", "Close");
        dialog.findViewById(R.id.button_1).performClick();
        // One click queues two starts, the view intent first and Protube_Page after it.
        // getNextStartedActivity pops the view intent, so the assertNext below sees the main page.
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://updates.example/news", web.getDataString());
        assertNext(splash, Protube_Page.class.getName());
        // The same payload is dispatched again because clicking the first button dismissed the
        // earlier dialog.
        dialog = dispatch(splash, payload("12", "http://updates.example/news", "Read,Close"));
        dialog.findViewById(R.id.button_2).performClick();
        assertNext(splash, Protube_Page.class.getName());

        // 21 and 31: one button named by the payload; it follows a channel link into its page.
        for (String type : new String[] {"21", "31"}) {
            dialog = dispatch(splash, payload(type, b64("channel|youtube|UCwy5yq1XoY1BaIMcAxYmfsT|t"), "Open"));
            assertTexts(dialog, "Head " + type, "Body " + type, "Open");
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.dontShowNotification).getVisibility());
            dialog.findViewById(R.id.button_1).performClick();
            assertNext(splash, Protube_Page.class.getName());
            // HomeActivity.channels is static. After the link is followed, its first entry holds
            // the channel id taken from the decoded link.
            assertEquals("UCwy5yq1XoY1BaIMcAxYmfsT", HomeActivity.channels.get(0).getItemLink());
        }
        // A link too short to follow opens the main page.
        dispatch(splash, payload("21", b64("video|youtube"), "Open")).findViewById(R.id.button_1).performClick();
        assertNext(splash, Protube_Page.class.getName());

        // 32: the second button opens the main page.
        dialog = dispatch(splash, payload("32", b64("video|vimeo|81234567|v"), "Watch,Later"));
        dialog.findViewById(R.id.button_2).performClick();
        assertNext(splash, Protube_Page.class.getName());

        // A wrong button count, an unknown type, a one-character type or a missing key: main page.
        for (String bad : new String[] {payload("02", "", "a,b"), payload("11", "", "a"), payload("23", "", "a"),
                payload("41", "", "a"), payload("5", "", "a"), "{\"type\":\"21\",\"id\":7}"}) {
            // Every bad payload must start Protube_Page. A case that showed a dialog instead would
            // leave the queue empty and fail assertNext's not-null check.
            dispatch(splash, bad);
            assertNext(splash, Protube_Page.class.getName());
        }
    }

    /**
     * ShadowDialog.reset makes getLatestDialog return only a dialog shown by this call, or null
     * when the payload goes straight to the main page. onPostExecute is called directly with the
     * JSON, so it is handled synchronously on the test thread.
     */
    static Dialog dispatch(SplashActivity splash, String json) {
        ShadowDialog.reset();
        splash.new LoadingNotification().onPostExecute(json);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Each call pops one intent, so two calls in a row need two started activities.
     */
    static void assertNext(SplashActivity splash, String className) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("an activity was started", next);
        assertEquals(className, next.getComponent().getClassName());
    }

    /**
     * The header must match exactly, while the body is trimmed before comparing. Buttons map in
     * order to button_1 and button_2, so more than two would overrun ids. With one button,
     * button_2 must be absent altogether, which tells the one-button layout apart from the
     * two-button one.
     */
    static void assertTexts(Dialog dialog, String header, String body, String... buttons) {
        assertTrue(dialog.isShowing());
        assertEquals(header, ((TextView) dialog.findViewById(R.id.header)).getText().toString());
        assertEquals(body, ((TextView) dialog.findViewById(R.id.body)).getText().toString().trim());
        int[] ids = {R.id.button_1, R.id.button_2};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(buttons[i], ((Button) dialog.findViewById(ids[i])).getText().toString());
        }
        if (buttons.length == 1) {
            assertNull("one-button layout", dialog.findViewById(R.id.button_2));
        }
    }
}
