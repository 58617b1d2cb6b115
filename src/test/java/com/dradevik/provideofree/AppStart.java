/*
 * Opens the app as the launcher would, waits until the first screen has content or shows its
 * refresh button, and saves that screen. show renders the whole window into a bitmap, writes it as
 * a PNG named by the caller, then walks the view tree and prints every visible non-empty text.
 * show is package-visible, so other drivers can save further screens in order with their own
 * numbered names.
 */
package com.dradevik.provideofree;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app in Robolectric as the launcher does, saves a
 * screenshot of each screen reached under target/screens and prints the texts on it. It is not
 * one of the tests; surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        Activity page = AppDriver.launch();
        // Either outcome counts as settled: the list has at least one row, or the retry button is
        // visible, for example after a failed load.
        AppDriver.waitUntil("the first screen's content", () -> {
            View list = page.findViewById(R.id.list);
            View refresh = page.findViewById(R.id.btnRefresh);
            // && binds tighter than ||, so this reads as (list present with children) or (refresh
            // present and shown).
            return list != null && ((ViewGroup) list).getChildCount() > 0
                    || refresh != null && refresh.isShown();
        });
        // The file name is prefixed with its order, giving names such as 1-Protube_Page.
        show(page, "1-" + page.getClass().getSimpleName());
    }

    static void show(Activity activity, String name) throws IOException {
        // The decor view is drawn rather than the content view, so window decorations appear in
        // the saved image too.
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the window's laid-out size. A window that has not been laid out would
        // have zero width or height here, and createBitmap rejects those.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs does nothing if the directory already exists. The path is relative to the working
        // directory, which is the project root under Maven.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The console output shows the activity and the saved path first, followed by its texts
        // indented by three spaces.
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any of its ancestors is not visible, so a hidden
        // subtree is skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews, such as blank input fields, print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        // Children are visited depth first in layout order, so the printed texts follow the view
        // hierarchy.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
