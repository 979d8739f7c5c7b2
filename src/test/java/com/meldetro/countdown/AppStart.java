/*
 * Runs SplashActivity under Robolectric with native graphics, takes the intent it fired, and
 * builds that screen with the same intent so its extras arrive. The screen's decor view is then
 * drawn into a bitmap, written as PNG, and walked depth-first to print each visible non-empty
 * text.
 */
package com.meldetro.countdown;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldetro.countdown.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the device would: Robolectric creates DCApplication from the manifest, the
 * launcher activity runs, and the screen that it opens is drawn to target/start.png and its texts
 * printed. Not a test; README's start command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The intent Splash fired. If Splash started nothing this is null, and the next line fails
        // on it.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        // The class is loaded by the name in the intent, so whichever screen Splash chooses is the
        // one built. visible() attaches its window so the decor view gets a real size.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().visible().get();
        View root = screen.getWindow().getDecorView();
        // The qualifier's 360×640 dp at xhdpi (2 px per dp) gives a 720×1280 px bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName() + ", drawn to " + png);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view with no on-screen area is skipped together with its whole subtree.
        if (!view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
