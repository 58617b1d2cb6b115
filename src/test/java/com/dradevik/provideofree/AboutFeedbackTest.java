/*
 * Drives the About and Feedback screens from the main page and checks the intents their buttons
 * start. Every tap is followed by reading the next started intent, which removes it from the
 * shadow's queue, so each assertion sees only the intent from its own tap. The feedback test also
 * checks the screenshot file that is handed from the main page to the feedback page and then
 * attached to the mail.
 */
package com.dradevik.provideofree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutFeedbackTest {

    /**
     * Clicks the view and returns, and consumes, the next intent the page started. A later call
     * therefore never sees an earlier tap's intent.
     */
    static Intent tap(Activity page, int id) {
        page.findViewById(id).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void aboutOpensItsLinksInTheWebViewBrowserAndMail() {
        Activity page = AppDriver.launch();
        PopularSettingsTest.popularCountries(page);
        page.findViewById(R.id.aboutUslable).performClick();
        PopularSettingsTest.frame(page, AboutActivity.class);

        // icons and links are parallel arrays: tapping icons[i] must pass links[i] as the "link"
        // extra. Reordering one array without the other breaks the pairing.
        int[] icons = {R.id.twitterApp, R.id.facebookusApp, R.id.facebooklinkprofit, R.id.twitterprofit,
                R.id.googleplusprofit, R.id.youtubeprofit, R.id.profitweb};
        String[] links = {AboutActivity.appTwitter, AboutActivity.appFacebook, AboutActivity.profitfacebook,
                AboutActivity.profitTwitter, AboutActivity.profitgoogleplus, AboutActivity.profitbehance,
                AboutActivity.profitweb2};
        // Each of the seven icons opens the in-app web view, not an outside browser.
        for (int i = 0; i < icons.length; i++) {
            Intent web = tap(page, icons[i]);
            assertEquals(WebViewAboutus.class.getName(), web.getComponent().getClassName());
            assertEquals(links[i], web.getStringExtra("link"));
        }
        // The loop only read the intents. This tap is followed through to a real WebViewAboutus,
        // to check that the page really loads the link it was given.
        page.findViewById(R.id.twitterApp).performClick();
        Activity webPage = AppDriver.followNextStarted(page);
        WebView webView = (WebView) webPage.findViewById(R.id.webview_aboutus);
        assertEquals(AboutActivity.appTwitter, shadowOf(webView).getLastLoadedUrl());

        // The site button leaves the app through ACTION_VIEW to a fixed address.
        Intent browser = tap(page, R.id.provideoweb);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://app.example/", browser.getDataString());

        // The mail button builds an ACTION_SEND with the recipient in the EXTRA_EMAIL array.
        Intent mail = tap(page, R.id.profitmail2);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"info@studio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void feedbackSendsAScreenshotOfThePage() throws Exception {
        Activity page = AppDriver.launch();
        PopularSettingsTest.popularCountries(page);
        // The root view is looked up before the click, so the screenshot size can be compared
        // against it afterwards.
        View root = page.findViewById(R.id.RootViewmain);
        page.findViewById(R.id.feedback).performClick();
        Activity feedback = AppDriver.followNextStarted(page);
        assertTrue(feedback instanceof FeedBackActivity);

        // The screenshot is written to the app's private files directory under a fixed name. The
        // test reads the file directly.
        File png = page.getFileStreamPath("Screenshot.png");
        // The first four bytes of a PNG file are 0x89 followed by 'P', 'N', 'G', so this checks
        // that the file really is a PNG and not just that it exists.
        byte[] head = Arrays.copyOf(Files.readAllBytes(png.toPath()), 4);
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head);
        Bitmap shown = ((BitmapDrawable) ((ImageView) feedback.findViewById(R.id.feedback_screenshot))
                .getDrawable()).getBitmap();
        // The bitmap shown on the feedback page matches the main layout's size, which shows the
        // capture covered the whole root view at full size.
        assertEquals(root.getWidth(), shown.getWidth());
        assertEquals(root.getHeight(), shown.getHeight());

        ((EditText) feedback.findViewById(R.id.feedback_message)).setText("The list does not load");
        // Send builds the mail from the typed message, attaches the same file as a file URI, and
        // uses the same recipient as the About page.
        feedback.findViewById(R.id.feedback_send).performClick();
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("The list does not load", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(png), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertArrayEquals(new String[] {"info@studio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
