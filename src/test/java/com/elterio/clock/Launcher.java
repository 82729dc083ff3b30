/*
 * Runs the app's launch path once and prints each screen as plain text. show resolves an intent to
 * its activity class, builds and sets it up, lets 100 ms pass, and walks the window's view tree
 * depth first, printing each visible non-empty text and marking check boxes and switches with [x]
 * or [ ]. start shows the launcher's activity, lets 1200 ms of main-looper time pass so that
 * screen can start its successor, then shows the activity it started.
 */
package com.elterio.clock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android does from its launcher icon, with Robolectric as the host, and prints
 * what each screen shows. README's start command runs it; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // Robolectric plays no media: every sound the app opens is a short one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // If no activity was started within this time, getNextStartedActivity returns null and
        // show fails on intent.getComponent().
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        show(shadowOf(splash).getNextStartedActivity());
    }

    private Activity show(Intent intent) throws ClassNotFoundException {
        // Robolectric only records started intents, so the activity named by the component is
        // built here; asSubclass throws if the class is not an Activity.
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        System.out.println("== " + type.getSimpleName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private void print(View view) {
        // A hidden view's whole subtree is skipped, even children that are themselves visible.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // CompoundButton is a TextView, so check boxes and switches reach this branch and get
            // a mark before their label.
            String mark = view instanceof CompoundButton
                    ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "";
            System.out.println("  " + mark + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // TextViews are not ViewGroups, so recursion happens only through containers.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
