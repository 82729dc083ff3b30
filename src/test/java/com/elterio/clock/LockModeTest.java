/*
 * Drives the lock settings page of MainStageActivity and checks what each control writes to
 * AppSettings, which activity or dialog it opens, and how saved options appear on the lock
 * overlay. Each test starts from AppTest's reset, opens the screen with openMain and clicks views
 * by id. Started activities are read back one at a time from the shadow's queue, and results are
 * fed in with receiveResult. Some tests follow a flow into CropActivity and LogoActivity, or into
 * the AlarmOverlay window.
 */
package com.elterio.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.elterio.clock.activity.CropActivity;
import com.elterio.clock.activity.LogoActivity;
import com.elterio.clock.activity.MainStageActivity;
import com.elterio.clock.activity.PreViewActivity;
import com.elterio.clock.locker.AlarmOverlay;
import com.elterio.clock.view.ParticleBackgroundView;
import com.google.android.gms.ads.AdView;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The lock settings page (LockerModeFragment, first tab of MainStageActivity). */
public class LockModeTest extends AppTest {

    private MainStageActivity main;

    private void openMain() {
        main = Robolectric.buildActivity(MainStageActivity.class).setup().get();
        // Lets 300 ms of main-looper time pass so work posted while the screen starts has run
        // before the first click.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    private Intent started() {
        // Each call removes the intent it returns from the queue and gives null once none are
        // left; the check at the end of lockTypesOpenSetupOnlyWhileLockIsOn relies on that.
        return shadowOf(main).getNextStartedActivity();
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void lockSwitchStoresStateAndClearsPasswordsOnlyWithALockType() {
        settings().setDigitalPassword("kept");
        openMain();
        // The lock starts on, so this click turns it off; with no lock type chosen, the digital
        // password survives.
        click(R.id.lock_id_enable_lock);
        assertFalse(settings().isServiceEnabled());
        assertEquals("kept", settings().getDigitalPassword());
        click(R.id.lock_id_enable_lock);
        assertTrue(settings().isServiceEnabled());

        // With a type set, switching off clears both passwords, resets the type to 0 and moves the
        // flag to none.
        settings().setLockerModeType(2);
        settings().setPatternPassword("p");
        click(R.id.lock_id_enable_lock);
        assertFalse(settings().isServiceEnabled());
        assertNull(settings().getDigitalPassword());
        assertNull(settings().getPatternPassword());
        assertEquals(0, settings().getLockerModeType());
        assertTrue(shown(R.id.current_flag_none));
        assertFalse(shown(R.id.current_flag_pattern));
    }

    @Test
    public void lockTypesOpenSetupOnlyWhileLockIsOn() {
        settings().setLockerModeType(1);
        settings().setDigitalPassword("d");
        openMain();
        assertTrue(shown(R.id.current_flag_digital));
        assertFalse(shown(R.id.current_flag_none) || shown(R.id.current_flag_pattern));
        // Pairs of button id and the lock type the setup intent must carry in params_data1.
        int[][] types = {{R.id.lock_type_digital, 1}, {R.id.lock_type_pattern, 2}};
        for (int[] type : types) {
            click(type[0]);
            Intent setup = started();
            assertEquals(PreViewActivity.class.getName(), setup.getComponent().getClassName());
            assertEquals(2, setup.getIntExtra("params_data", -1));
            assertEquals(type[1], setup.getIntExtra("params_data1", -1));
        }
        // Choosing none while the lock is on opens no setup screen and resets the stored type and
        // password right away.
        click(R.id.lock_type_none);
        assertEquals(0, settings().getLockerModeType());
        assertNull(settings().getDigitalPassword());
        assertTrue(shown(R.id.current_flag_none));
        assertFalse(shown(R.id.current_flag_digital));

        // With the lock switched off, choosing a type opens nothing and shows the check_screen
        // toast instead; the null check works because the loop above already took every queued
        // intent.
        click(R.id.lock_id_enable_lock);
        click(R.id.lock_type_pattern);
        assertNull(started());
        assertEquals(main.getString(R.string.check_screen), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void croppedWallpaperBecomesTheBackground() throws Exception {
        openMain();
        click(R.id.lock_id_wallpaper);
        Intent crop = started();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        Point screen = new Point();
        main.getWindowManager().getDefaultDisplay().getRealSize(screen);
        // The crop size is the display's real size, system bars included, as width in params_data1
        // and height in params_data2.
        assertEquals(screen.x, crop.getIntExtra("params_data1", 0));
        assertEquals(screen.y, crop.getIntExtra("params_data2", 0));
        String path = crop.getStringExtra("params_data");
        assertTrue(path.endsWith("crop.jpg"));
        // No crop screen runs here, so the test writes the result file itself: PNG data of 30 by
        // 50 at the .jpg path the page chose.
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A RESULT_OK answer makes the page store the path of enya.jpg in its private enyaBG
        // directory as the wallpaper.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);
        File wallpaper = new File(main.getDir("enyaBG", Context.MODE_PRIVATE), "enya.jpg");
        assertEquals(wallpaper.toString(), settings().getWallpaperPath());

        // LogoActivity draws the stored wallpaper as its background; the unchanged 30 by 50 size
        // shows the picture written above came through.
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        Bitmap shown = ((BitmapDrawable) logo.findViewById(R.id.logo_bg).getBackground()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(50, shown.getHeight());
    }

    @Test
    public void cropActivityPicksThenCropsToTheScreenAspect() {
        Intent start = new Intent(app, CropActivity.class).putExtra("params_data", "/x/crop.jpg")
                .putExtra("params_data1", 720).putExtra("params_data2", 1280);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, start).setup().get();
        ShadowActivity.IntentForResult picking = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_PICK, picking.requestCode);
        Intent pick = picking.intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked content URI makes the activity start the crop screen, with the aspect taken
        // from params_data1 and params_data2 as given.
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        Intent cropping = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), cropping.getComponent().getClassName());
        assertEquals(720, cropping.getIntExtra("aspect_x", 0));
        assertEquals(1280, cropping.getIntExtra("aspect_y", 0));
        // A successful crop finishes the activity with RESULT_OK.
        shadowOf(crop).receiveResult(cropping, Activity.RESULT_OK, new Intent());
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        // The first instance's picker request is taken on the next line, so null after recreation
        // means the restored instance started no second picker.
        ActivityController<CropActivity> rotated = Robolectric.buildActivity(CropActivity.class, start).setup();
        assertNotNull(shadowOf(rotated.get()).getNextStartedActivityForResult());
        assertNull(shadowOf(rotated.recreate().get()).getNextStartedActivityForResult());

        CropActivity cancelled = Robolectric.buildActivity(CropActivity.class, start).setup().get();
        Intent again = shadowOf(cancelled).getNextStartedActivityForResult().intent;
        // Cancelling the picker finishes the activity with RESULT_CANCELED.
        shadowOf(cancelled).receiveResult(again, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void pickedUnlockSoundIsStored() {
        openMain();
        click(R.id.lock_id_unlock_sound);
        Intent picker = started();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        // The picked URI arrives in EXTRA_RINGTONE_PICKED_URI and is stored as its string form.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
        assertEquals(sound.toString(), settings().getUnlockSound());
    }

    @Test
    public void fontSizeDialogStoresTheCheckedSize() {
        openMain();
        click(R.id.lock_id_font_size);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RadioGroup sizes = dialog.findViewById(R.id.fontsize_radio_group);
        // The dialog opens with the second button checked, matching the stored size of 1;
        // cancelling closes it without a change.
        assertEquals(sizes.getChildAt(1).getId(), sizes.getCheckedRadioButtonId());
        dialog.findViewById(R.id.font_size_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, settings().getFontSize());

        click(R.id.lock_id_font_size);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        sizes = dialog.findViewById(R.id.fontsize_radio_group);
        // Tapping the third button stores 2 and closes the dialog at once, with no confirm step.
        sizes.getChildAt(2).performClick();
        assertEquals(2, settings().getFontSize());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void displayOptionsShapeTheLockScreen() {
        openMain();
        // Each of the three controls flips its setting, so after one click full screen is on and
        // the logo and background are off.
        click(R.id.lock_id_fullscreen);
        click(R.id.lock_id_logo);
        click(R.id.bg_showhide);
        assertTrue(settings().isFullScreen());
        assertFalse(settings().isLogoShown() || settings().isBackgroundShown());
        AlarmOverlay overlay = AlarmOverlay.getInstance(app);
        // With full screen on, the lock window has type TYPE_SYSTEM_ERROR; with the background
        // off, its first child is not a particle view.
        ViewGroup root = showLock(overlay, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
        assertEquals(View.GONE, root.findViewById(R.id.iv_memories).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_image).getVisibility());
        assertFalse(root.getChildAt(0) instanceof ParticleBackgroundView);
        // Removes this lock window before the next one is shown, so showLock picks up the new
        // window.
        overlay.dismiss(true);

        // Second clicks turn full screen off again, giving a TYPE_SYSTEM_ALERT window, and turn
        // the logo and background back on.
        click(R.id.lock_id_fullscreen);
        click(R.id.lock_id_logo);
        click(R.id.bg_showhide);
        click(R.id.bg_gravity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioGroup) dialog.findViewById(R.id.gravity_radio_group)).getChildAt(1).performClick();
        assertEquals(1, settings().getGravity());
        assertFalse(dialog.isShowing());
        root = showLock(overlay, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_memories).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.iv_image).getVisibility());
        // Gravity 1 is "up": the first emitted particle rises from frame to frame.
        View particles = root.getChildAt(0);
        assertTrue(particles instanceof ParticleBackgroundView);
        final List<Float> ys = new ArrayList<>();
        // A Canvas that records the y of every circle drawn, so particle positions can be read
        // without inspecting pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float x, float y, float radius, Paint paint) {
                ys.add(y);
            }
        };
        particles.draw(canvas);
        // Gives the view time to emit particles; start is then the first y recorded over both
        // draws.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        particles.draw(canvas);
        float start = ys.get(0);
        ys.clear();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        particles.draw(canvas);
        // Canvas y grows downwards, so a smaller y after another 100 ms means the particle moved
        // up.
        assertTrue(ys.get(0) < start);
    }

    private ViewGroup showLock(AlarmOverlay overlay, int windowType) {
        overlay.show();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
        // The overlay's window is the last view added to the window manager; its type is checked
        // before it is returned.
        View root = views.get(views.size() - 1);
        assertEquals(windowType, ((WindowManager.LayoutParams) root.getLayoutParams()).type);
        return (ViewGroup) root;
    }

    @Test
    public void disableSystemLockOpensPasswordSettings() {
        openMain();
        click(R.id.disable_system_lock);
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, started().getAction());
    }

    @Test
    public void adsAnswerWithNoAdAndLeaveTheSlotsHidden() {
        openMain();
        assertEquals(View.GONE, main.findViewById(R.id.progress_layout).getVisibility());
        assertFalse(shown(R.id.stapp_a_layout) || shown(R.id.stapp_b_layout) || shown(R.id.stapp_c_layout));
        // The ad container still holds an AdView as its first child, while the progress layout and
        // all three slots stay hidden.
        assertTrue(((ViewGroup) main.findViewById(R.id.ad_view)).getChildAt(0) instanceof AdView);
    }
}
