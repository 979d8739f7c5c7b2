package com.meldetro.countdown;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;

import com.meldetro.countdown.ui.activity.MainActivity;
import com.meldetro.countdown.ui.activity.SplashActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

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

    /** Lets the app's threads and the main looper run until {@code done}, for at most 10 s. */
    protected void until(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) idle();
        assertTrue(done.getAsBoolean());
    }

    /** Comes back to {@code screen} from the one it opened: paused and resumed, as on a device. */
    protected void back(Activity screen) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        idle();
    }

    /** Local midnight {@code n} days from today. */
    protected static Calendar day(int n) {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE) + n, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
