package com.meldetro.countdown;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;

import com.meldetro.countdown.ui.activity.MainActivity;
import com.meldetro.countdown.ui.activity.SplashActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as the device would: DCApplication from the manifest, SplashActivity, then each
 * screen that the one before it starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    /** Launches SplashActivity and returns the screen that it opens. */
    protected Activity startApp() {
        return follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    protected MainActivity startMain() {
        return (MainActivity) startApp();
    }

    /** Creates, starts and resumes the activity that {@code from} (or the app) started last. */
    protected Activity follow(Activity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected void tab(MainActivity main, int itemId) {
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(itemId);
        idle();
    }

    /** Runs what the main looper holds, after giving the app's background threads time to post. */
    protected void idle() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
