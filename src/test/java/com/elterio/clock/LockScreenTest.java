/*
 * Exercises the lock overlay that LockerService puts into the window manager: when it appears on
 * boot, screen off, preview and phone call state, and how a swipe, a digit code or a pattern
 * removes it. Services are built and started by hand through Robolectric, and broadcasts are
 * followed by idling the main looper so receivers run. lock() finds the overlay as the only
 * TYPE_SYSTEM_ALERT window, so null means it is gone; moving the pager to page 0 stands for the
 * unlock swipe.
 */
package com.elterio.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.media.AudioManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elterio.clock.activity.DismissActivity;
import com.elterio.clock.activity.MainStageActivity;
import com.elterio.clock.locker.AlarmOverlay;
import com.elterio.clock.receiver.AutoBootReceiver;
import com.elterio.clock.service.LockerService;
import com.elterio.clock.util.HashUtils;
import com.elterio.clock.util.StringCodec;
import com.elterio.clock.view.PatternCell;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LockScreenTest extends AppTest {

    /**
     * Index equals digit, so type maps the character '7' to KEYS[7] through c - '0'.
     */
    private static final int[] KEYS = {R.id.fbv_0, R.id.fbv_1, R.id.fbv_2, R.id.fbv_3, R.id.fbv_4,
            R.id.fbv_5, R.id.fbv_6, R.id.fbv_7, R.id.fbv_8, R.id.fbv_9};

    @Test
    public void previewShowsClockPageAndSwipeUnlocksWithSound() {
        settings().setUnlockSound("content://media/internal/audio/media/7");
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects every media player created from here on, so the unlock sound's player can be
        // checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainStageActivity main = Robolectric.buildActivity(MainStageActivity.class).setup().get();
        shadowOf(main).getNextStartedService(); // the plain start from onCreate
        main.findViewById(R.id.lock_id_preview).performClick();
        // Tapping preview starts the service again with a preview intent; the test builds and
        // starts it, since Robolectric only records the request.
        Intent preview = shadowOf(main).getNextStartedService();
        Robolectric.buildService(LockerService.class, preview).create().startCommand(0, 1);
        // The lock opens on page 1; with no password, moving to page 0 removes it and starts
        // exactly one player.
        assertEquals(1, pager().getCurrentItem());
        pager().setCurrentItem(0);
        assertNull(lock());
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void bootAndScreenOffLockUserPresentPausesUnlockFinishesDismissActivity() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LockerService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(LockerService.class, service).create();
        // Creating the service resets the boot flag that the receiver set.
        assertFalse(AutoBootReceiver.startedOnBoot);
        assertNotNull(lock());
        // Locking also starts DismissActivity, which must carry FLAG_ACTIVITY_NEW_TASK.
        Activity dismiss = startedDismissActivity();
        TextView sliding = lock().findViewById(R.id.sliding_tv);
        // The slide hint has a shader while the lock waits; after ACTION_USER_PRESENT it is drawn
        // without one.
        assertNotNull(shaderAfterDraw(sliding));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(0);
        assertNull(shaderAfterDraw(sliding));
        pager().setCurrentItem(0);
        assertNull(lock());
        // Unlocking finishes the DismissActivity started with the lock.
        assertTrue(dismiss.isFinishing());

        // A screen-off broadcast locks again on page 1; once the service is disabled, screen off
        // neither locks nor starts an activity.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        assertNotNull(lock());
        assertEquals(1, pager().getCurrentItem());
        startedDismissActivity();
        pager().setCurrentItem(0);
        settings().setServiceEnabled(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        assertNull(lock());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void digitalModeUnlocksOnlyWithTheSavedCode() {
        // The saved code is the MD5 of the digits, so only 1234 unlocks.
        settings().setDigitalPassword(HashUtils.md5("1234"));
        settings().setLockerModeType(1);
        startPreview();
        pager().setCurrentItem(0);
        assertNotNull(lock()); // a password mode keeps the lock on page 0
        // After three digits the third indicator is selected.
        type("123");
        assertTrue(lock().findViewById(R.id.edii_3).isSelected());
        // A wrong fourth digit gives 1235, which clears the indicators and keeps the lock; 9517 is
        // refused the same way.
        type("5");
        assertFalse(lock().findViewById(R.id.edii_1).isSelected());
        assertFalse(lock().findViewById(R.id.edii_4).isSelected());
        assertNotNull(lock());
        type("9517");
        assertNotNull(lock());
        type("1234");
        assertNull(lock());
    }

    @Test
    public void patternModeUnlocksOnlyWithTheSavedPattern() {
        settings().setPatternPassword(HashUtils.md5(StringCodec.decode(Arrays.asList(
                PatternCell.of(0, 0), PatternCell.of(1, 0), PatternCell.of(2, 0), PatternCell.of(2, 1)))));
        settings().setLockerModeType(2);
        startPreview();
        pager().setCurrentItem(0);
        TextView hint = lock().findViewById(R.id.tv_draw_pattern);
        // A wrong stroke shows password_wrong and keeps the lock; after 1000 ms the hint returns
        // to its prompt.
        draw(0, 1, 2);
        assertEquals(app.getString(R.string.password_wrong), hint.getText().toString());
        assertNotNull(lock());
        idle(1000);
        assertEquals(app.getString(R.string.draw_pattern_password), hint.getText().toString());
        draw(0, 1, 2, 4, 6, 7, 8);
        assertNotNull(lock());
        idle(1000);
        // In draw's numbering, cells 0, 3, 6 and 7 are the saved pattern, so this stroke unlocks.
        draw(0, 3, 6, 7);
        assertNull(lock());
    }

    @Test
    public void ringingHidesLockAndIdleShowsItOnlyWithScreenOff() {
        // Declares telephony support before the service starts.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        startPreview();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call hides the lock, and going idle while the screen is interactive leaves it
        // hidden.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertNull(lock());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(lock());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Once the screen is no longer interactive, the end of the call brings the lock back and
        // starts DismissActivity.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNotNull(lock());
        startedDismissActivity();
    }

    @Test
    public void destroyedServiceNoLongerLocksOnScreenOffOrCalls() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // After the service is destroyed and the overlay is dismissed directly, neither screen off
        // nor an idle call state may lock or start an activity.
        startPreview().destroy();
        AlarmOverlay.getInstance(app).dismiss(true);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(lock());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private ServiceController<LockerService> startPreview() {
        Intent intent = new Intent(app, LockerService.class).putExtra("start_preview", true);
        // Returns the controller so a test can destroy the service later.
        return Robolectric.buildService(LockerService.class, intent).create().startCommand(0, 1);
    }

    /** The lock overlay in the window manager, or null. */
    private View lock() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // A full-screen lock uses TYPE_SYSTEM_ERROR, as LockModeTest shows, and would not be
            // found here; these tests leave that setting at its default.
            if (((WindowManager.LayoutParams) v.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT) {
                return v;
            }
        }
        return null;
    }

    private ViewPager pager() {
        return lock().findViewById(R.id.vp_pager);
    }

    private Activity startedDismissActivity() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DismissActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return Robolectric.buildActivity(DismissActivity.class, intent).setup().get();
    }

    private void type(String digits) {
        for (char c : digits.toCharArray()) {
            // Each click is one key on the lock's number pad; the 200 ms idle afterwards lets
            // delayed checks and resets finish before the next code.
            lock().findViewById(KEYS[c - '0']).performClick();
        }
        idle(200);
    }

    /** Draws a stroke through the pad's cells (0..8, row by row) on the lock's pattern view. */
    private void draw(int... cells) {
        View pad = lock().findViewById(R.id.lpv_lockview);
        long t = SystemClock.uptimeMillis();
        // Runs cells.length + 1 times: DOWN on the first cell, MOVE on each later one, and a final
        // UP repeated on the last cell. For example, draw(0, 3) sends DOWN at 0, MOVE at 3 and UP
        // at 3.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Aims at a cell's centre, e.g. cell 7 on a 300 by 300 pad gives x = 300 * 1.5 / 3 =
            // 150 and y = 300 * 2.5 / 3 = 250.
            float x = pad.getWidth() * (cell % 3 + 0.5f) / 3, y = pad.getHeight() * (cell / 3 + 0.5f) / 3;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
    }

    private static Shader shaderAfterDraw(TextView view) {
        // Drawing lets the view set or clear its paint's shader before it is read; the view needs
        // a non-zero size for the bitmap.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        return view.getPaint().getShader();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs whatever is due; idle(0) runs only tasks
        // that are already due.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }
}
