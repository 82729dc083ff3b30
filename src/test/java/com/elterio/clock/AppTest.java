/*
 * Before every test, freshApp nulls the named static fields through reflection, resets public
 * static flags, and makes every media source report a 400 ms length with no preparation delay;
 * only after that does it take the Application. Anything a test then builds is created against
 * this Application. settings() reads AppSettings through getInstance for that Application, and
 * recreateShowsOneFragment is a shared check for screens that hold a fragment container.
 */
package com.elterio.clock;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.elterio.clock.activity.DismissActivity;
import com.elterio.clock.activity.MainStageActivity;
import com.elterio.clock.config.AppSettings;
import com.elterio.clock.fragment.LockerModeFragment;
import com.elterio.clock.locker.AlarmOverlay;
import com.elterio.clock.receiver.AutoBootReceiver;
import com.elterio.clock.receiver.ScreenStateManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/**
 * Base of the app's tests: each starts from a fresh app, since the app's singletons and static
 * state outlive one test's Application under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;

    @Before
    public void freshApp() throws Exception {
        clear(AppSettings.class, "instance");
        clear(AlarmOverlay.class, "instance");
        clear(ScreenStateManager.class, "instance");
        clear(DismissActivity.class, "current");
        clear(LockerModeFragment.class, "lastCropFile");
        AutoBootReceiver.startedOnBoot = false;
        MainStageActivity.bgExists = false;
        MainStageActivity.pendingCopy = false;
        // Robolectric plays no media: every sound the app opens is a short one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        app = RuntimeEnvironment.getApplication();
    }

    protected AppSettings settings() {
        return AppSettings.getInstance(app);
    }

    /** Rebuilds the screen as a rotation does, and checks that its container shows one fragment. */
    protected static void recreateShowsOneFragment(ActivityController<? extends Activity> screen) {
        Activity activity = screen.recreate().get();
        // Runs the fragment work posted during recreation before the container is counted.
        ShadowLooper.idleMainLooper();
        // A count of 2 would mean a fragment was added on top of the one restored from saved
        // state.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fl_fragment_container)).getChildCount());
    }

    /**
     * getDeclaredField sees only fields declared by that class, and set with a null target works
     * only on static fields; a wrong name throws NoSuchFieldException and fails setup before the
     * test runs.
     */
    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
