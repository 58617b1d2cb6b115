/*
 * Feeds SplashActivity the links it accepts from outside: share links carrying Base64 of
 * "kind|provider|id|title", YouTube watch links and YouTube channel links. Each link must start
 * the right screen, with the player's or the channel list's static fields set. Links that start
 * nothing fall back to the timed splash. Statics survive between tests, so resetStatics clears the
 * ones these assertions read before every test. The manifest's intent filters are also checked, so
 * that browsers route these links to the splash.
 */
package com.dradevik.provideofree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10: links opened from outside into SplashActivity (share links, youtube watch/channel links). */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    static String shareLink(String payload) {
        // NO_WRAP keeps the encoding on one line. The result may end in '=' padding.
        return "http://videos.example/index.php?v=" + Base64.encodeToString(payload.getBytes(), Base64.NO_WRAP);
    }

    static Intent view(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    @Before
    public void resetStatics() {
        Protube_Page.isDeepLinking = false;
        PlayerWebView.videoURL = null;
        PlayerWebView.videoID = null;
        PlayerWebView.videoname = null;
        HomeActivity.channels = new ArrayList<>();
    }

    @Test
    public void videoShareLinkPlaysTheVideoAndBackOpensTheMainPage() {
        // A YouTube share link opens the player directly, which loads the embed URL built from the
        // id.
        PlayerWebView player = (PlayerWebView) AppDriver.launch(
                view(shareLink("video|youtube|u8jzPde0Igx|Pasta night")));
        AppDriver.waitUntil("the player", () -> player.mWebView != null);
        assertEquals("https://www.youtube.com/embed/u8jzPde0Igx", shadowOf(player.mWebView).getLastLoadedUrl());

        // Back from a deep-linked player finishes it and opens the main page, so the user does not
        // leave the app.
        player.onBackPressed();
        assertTrue(player.isFinishing());
        assertEquals(Protube_Page.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void channelShareLinkOpensTheChannelsVideosWithASaveButton() {
        // A channel share link opens the main page with the channel's videos in HomeActivity.
        Protube_Page page = (Protube_Page) AppDriver.launch(
                view(shareLink("channel|youtube|UCwy5yq1XoY1BaIMcAxYmfsT|title")));
        AppDriver.waitUntil("the channel's videos", () -> {
            ListView list = (ListView) page.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 1;
        });
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeActivity);
        ListView list = (ListView) page.findViewById(R.id.list);
        // The count includes the footer row, so ten videos make eleven entries.
        assertEquals("10 videos and the load-more footer", 11, list.getAdapter().getCount());
        assertEquals("TRAIL AND COMPASS TRAVEL", ((TextView) page.findViewById(R.id.channelName)).getText().toString());
        // Because the channel came from a link, the header button reads Save instead of Share.
        assertEquals(page.getString(R.string.save), ((TextView) page.findViewById(R.id.textshareChannel)).getText().toString());
    }

    /** Each link form the handler reads, fed to one splash. */
    @Test
    public void eachLinkFormStartsItsScreen() {
        // The splash is built with an empty share link only to get an activity; after that the
        // handler is called directly for each form.
        standin.ProviderServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                view("http://videos.example/index.php?v=")).setup().get();

        String vimeo = shareLink("video|vimeo|81234567|Vimeo clip");
        // Every '=' is percent-encoded and the one after "v" is then restored, so only the Base64
        // padding arrives as %3D. The handler must accept padding in that form too.
        splash.facebook_Deeplinking_handling(Uri.parse(vimeo.replace("=", "%3D").replace("php?v%3D", "php?v=")));
        assertStarted(splash, PlayerWebView.class);
        // trim() means the stored URL may carry whitespace around it.
        assertEquals("http://player.vimeo.com/video/81234567", PlayerWebView.videoURL.trim());
        assertEquals("Vimeo clip", PlayerWebView.videoname);

        splash.facebook_Deeplinking_handling(Uri.parse(shareLink("video|dailymotion|x2k4d7f|Daily")));
        assertStarted(splash, PlayerWebView.class);
        assertEquals("http://www.dailymotion.com/embed/video/x2k4d7f", PlayerWebView.videoURL);

        // In a watch link the id runs from v= to '&', and the text after '&' becomes the video
        // name.
        splash.facebook_Deeplinking_handling(Uri.parse("https://www.youtube.com/watch?v=u8jzPde0Igx&Pasta"));
        assertStarted(splash, PlayerWebView.class);
        assertEquals("https://www.youtube.com/embed/u8jzPde0Igx", PlayerWebView.videoURL);
        assertEquals("u8jzPde0Igx", PlayerWebView.videoID);
        assertEquals("Pasta", PlayerWebView.videoname);

        // In a channel link the id runs from /channel/ to '&'. It becomes the link of the single
        // saved channel, and deep-link mode is switched on.
        splash.facebook_Deeplinking_handling(Uri.parse("https://www.youtube.com/channel/UC27dFanUrOSE62chn4xdeJg&x"));
        assertStarted(splash, Protube_Page.class);
        assertEquals("UC27dFanUrOSE62chn4xdeJg", HomeActivity.channels.get(0).getItemLink());
        assertTrue(Protube_Page.isDeepLinking);
    }

    /** A link that starts nothing falls back to the timed splash, which opens the main page. */
    @Test
    public void malformedLinksOpenTheMainPage() {
        standin.ProviderServer.start();
        // Each link is missing a part the handler needs: the payload, valid Base64, an id or
        // title, or the id segment. The last link has a path the handler does not read.
        for (String link : new String[] {
                "http://videos.example/index.php?v=",
                "http://videos.example/index.php?v=%%%",
                shareLink("video|youtube"),
                shareLink("video|youtube|u8jzPde0Igx"),
                "https://www.youtube.com/watch?v=u8jzPde0Igx",
                "https://www.youtube.com/channel",
                "https://www.youtube.com/",
                "http://videos.example/about" }) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, view(link)).setup().get();
            // No screen starts at once; the wait lasts until the timed splash starts the main
            // page.
            AppDriver.waitUntil(link, () -> shadowOf(splash).peekNextStartedActivity() != null);
            assertStarted(splash, Protube_Page.class);
            assertTrue(link, splash.isFinishing());
            assertFalse(link, Protube_Page.isDeepLinking);
        }
    }

    @Test
    public void manifestRoutesShareAndChannelLinksToTheSplash() {
        // The share link's host is handled only by the splash, while YouTube channel links, over
        // http or https, also reach the splash.
        assertEquals(List.of(SplashActivity.class.getName()),
                handlers(shareLink("video|youtube|u8jzPde0Igx|Pasta")));
        assertTrue(handlers("https://www.youtube.com/channel/UCwy5yq1XoY1BaIMcAxYmfsT")
                .contains(SplashActivity.class.getName()));
        assertTrue(handlers("http://www.youtube.com/channel/UCwy5yq1XoY1BaIMcAxYmfsT")
                .contains(SplashActivity.class.getName()));
    }

    static List<String> handlers(String link) {
        List<String> names = new ArrayList<>();
        // BROWSABLE is added, as a browser adds it, so only filters that accept links from a
        // browser match.
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(view(link).addCategory(Intent.CATEGORY_BROWSABLE), 0)) {
            names.add(info.activityInfo.name);
        }
        return names;
    }

    static void assertStarted(SplashActivity splash, Class<?> type) {
        // Consumes the next started intent, so consecutive calls each check a different start.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
    }
}
