package com.dradevik.provideofree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app the way the launcher does: SplashActivity first, then each activity it starts.
 * Background tasks run on real threads, so the waits idle the main looper until a condition holds.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** Idles the main looper, letting background tasks finish, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one, then creates and shows that one. */
    public static Activity followNextStarted(Activity from) {
        waitUntil("an activity started by " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity started = Robolectric.buildActivity(type, next).setup().get();
            ShadowLooper.idleMainLooper();
            return started;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts SplashActivity as the launcher does and returns the page its timed splash opens. */
    public static Activity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    public static Activity launch(Intent intent) {
        standin.ProviderServer.start();
        // A new process starts with the app's statics cleared; a deep link of an earlier test
        // would otherwise leave the main page in deep-link mode.
        Protube_Page.isDeepLinking = false;
        intent.setClassName("com.dradevik.provideofree", SplashActivity.class.getName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        return followNextStarted(splash);
    }
}
