/*
 * Walks the unlock setup flows end to end: the preview screen with its picker dialogs, then the
 * PIN or pattern creation screen, then the result that goes back to the preview and switches the
 * locker mode. Screens are started from intents that carry a type in "params_data" and a mode in
 * "params_data1". Results are handed back with receiveResult, because Robolectric does not route
 * them between activities built separately. Settings are read back after each step, so the order
 * of clicks, idling and results matters. The keys and draw helpers always idle the main looper
 * afterwards, because the screens react to input through posted work.
 */
package com.elterio.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.elterio.clock.activity.CreatePasswordActivity;
import com.elterio.clock.activity.PreViewActivity;
import com.elterio.clock.fragment.CreatePasswordFragment;
import com.elterio.clock.fragment.CreatePatternFragment;
import com.elterio.clock.fragment.MoodLockerSettingsFragment;
import com.elterio.clock.fragment.PatternUnlockFragment;
import com.elterio.clock.fragment.SimpleLockerSettingsFragment;
import com.elterio.clock.fragment.UnlockSettingsFragment;
import com.elterio.clock.util.HashUtils;
import com.elterio.clock.util.IconIds;
import com.elterio.clock.view.LockPatternView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class UnlockSetupTest extends AppTest {

    @Test
    public void digitalSetupPicksContourCreatesPinAndSetsDigitalMode() {
        // Type 2 with mode 1 opens the digital unlock settings, as the case table in
        // previewChoosesFragmentAndTitleByType also pins.
        PreViewActivity preview = preview(2, 1);
        assertNotNull(fragment(preview, UnlockSettingsFragment.class));
        // The contour picker is a dialog fragment tagged with UnlockSettingsFragment.TAG. picker
        // returns the first GridView inside the dialog's window.
        GridView grid = picker(preview, R.id.tv_pick_contour, UnlockSettingsFragment.TAG);
        // The adapter's items are the icon resource ids from IconIds, position for position.
        assertEquals(IconIds.iconIds[2], grid.getAdapter().getItem(2));
        // Icon mode: an unmarked swatch draws its image, no colour disc.
        int[] discs = {0};
        // The anonymous Canvas counts drawCircle calls only. Every other draw call goes to a plain
        // Canvas with no bitmap behind it.
        grid.getAdapter().getView(2, null, grid).draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                discs[0]++;
            }
        });
        assertEquals(0, discs[0]);
        // A null view still reaches the item listener with position 2, which stores contour 2 in
        // the settings and restyles the preview's key pad.
        grid.performItemClick(null, 2, 2);
        assertEquals(2, settings().getDigitalContour());
        View key = preview.findViewById(R.id.dpv_password_view).findViewById(R.id.fbv_5);
        // The background of key fbv_5 proves that the preview redrew its pad in contour 2's style.
        assertEquals(R.drawable.contour_star_style, shadowOf(key.getBackground()).getCreatedFromResId());

        // Apply must request CreatePasswordActivity with type 1 for the PIN flow.
        CreatePasswordActivity create = apply(preview, 1);
        assertNotNull(fragment(create, CreatePasswordFragment.class));
        // The PIN is keyed twice: the first entry, then the confirmation, which must match it.
        keys(create, "2580");
        keys(create, "2580");
        create.findViewById(R.id.btn_done).performClick();
        // Only the MD5 of the PIN is stored, in the uppercase hex form pinned in UtilsTest.
        assertEquals(HashUtils.md5("2580"), settings().getDigitalPassword());
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        // The same intent and RESULT_OK are handed back by hand. The mode change to 1, the closing
        // preview and the success toast are checked only after this.
        shadowOf(preview).receiveResult(create.getIntent(), Activity.RESULT_OK, null);
        assertEquals(1, settings().getLockerModeType());
        assertTrue(preview.isFinishing());
        assertEquals(app.getString(R.string.password_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void patternSetupPicksColourCreatesPatternAndSetsPatternMode() {
        // A PIN is stored first so the test can show that saving a pattern removes it.
        settings().setDigitalPassword(HashUtils.md5("1234"));
        PreViewActivity preview = preview(2, 2);
        assertNotNull(fragment(preview, PatternUnlockFragment.class));
        // The colour picker is looked up under PatternUnlockFragment.TAG, the pattern screen's
        // dialog tag.
        GridView grid = picker(preview, R.id.tv_pick_color, PatternUnlockFragment.TAG);
        // Item 3 of the grid is the fourth entry of R.array.colors, and clicking it stores that
        // colour as the pattern colour.
        int colour = app.getResources().getIntArray(R.array.colors)[3];
        assertEquals(colour, grid.getAdapter().getItem(3));
        grid.performItemClick(null, 3, 3);
        assertEquals(colour, settings().getPatternColor());

        CreatePasswordActivity create = apply(preview, 2);
        assertNotNull(fragment(create, CreatePatternFragment.class));
        // An L: the left column down, then the bottom centre: cells 0, 3, 6, 7.
        draw(create, 0, 3, 6, 7);
        // The second draw is the confirmation, and it must trace the same cells as the first.
        draw(create, 0, 3, 6, 7);
        create.findViewById(R.id.btn_done).performClick();
        // The cell indices are joined in drawing order, "0367", and then hashed.
        assertEquals(HashUtils.md5("0367"), settings().getPatternPassword());
        // Saving the pattern cleared the PIN seeded above, so only one secret is kept.
        assertNull(settings().getDigitalPassword());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        shadowOf(preview).receiveResult(create.getIntent(), Activity.RESULT_OK, null);
        assertEquals(2, settings().getLockerModeType());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void pinEntryRules() {
        // Type 1 opens the PIN creation screen directly, without the preview.
        CreatePasswordActivity create = createActivity(1);
        TextView tip = (TextView) create.findViewById(R.id.tv_enter_digital);
        View done = create.findViewById(R.id.btn_done);
        View digit = create.findViewById(R.id.fbv_1);

        // A single entry only asks for a repeat, and Done stays off.
        keys(create, "1111");
        assertEquals(app.getString(R.string.try_again), tip.getText().toString());
        assertFalse(done.isEnabled());

        // A different second PIN shows the mismatch tip and clears the input, which is seen
        // through edii_1 no longer being selected.
        keys(create, "2222");
        assertEquals(app.getString(R.string.password_not_equal), tip.getText().toString());
        assertFalse(done.isEnabled());
        assertFalse(create.findViewById(R.id.edii_1).isSelected());
        // The mismatch cleared the input: the first PIN alone now matches.
        keys(create, "1111");
        // Once the confirmation matches, Done turns on and the digit keys turn off, so no further
        // digit can be keyed.
        assertTrue(done.isEnabled());
        assertFalse(digit.isEnabled());

        // idle(200) lets the reset's posted work finish before the prompt and the keys are
        // checked.
        create.findViewById(R.id.btn_reset).performClick();
        idle(200);
        assertEquals(app.getString(R.string.enter_digital_password), tip.getText().toString());
        assertFalse(done.isEnabled());
        assertTrue(digit.isEnabled());
        // After a reset a new PIN starts a fresh pair, so 3333 alone only asks for confirmation.
        keys(create, "3333");
        assertEquals(app.getString(R.string.try_again), tip.getText().toString());
        assertFalse(done.isEnabled());
    }

    @Test
    public void patternMismatchKeepsDoneDisabled() {
        CreatePasswordActivity create = createActivity(2);
        // These are two different four-cell patterns: the top row then down to cell 5, and the L.
        draw(create, 0, 1, 2, 5);
        draw(create, 0, 3, 6, 7);
        assertFalse(create.findViewById(R.id.btn_done).isEnabled());
        assertEquals(create.getString(R.string.password_not_equal),
                ((TextView) create.findViewById(R.id.tv_draw_pattern)).getText().toString());
    }

    @Test
    public void previewChoosesFragmentAndTitleByType() {
        // Each row holds a type, a mode, the expected fragment class (null when none is shown) and
        // the expected title. Type 1 with mode 7 is a mode the preview does not handle, so it
        // shows no fragment and the plain preview title.
        Object[][] cases = {
                {1, 0, SimpleLockerSettingsFragment.class, R.string.label_lock_type_slide},
                {1, 3, MoodLockerSettingsFragment.class, R.string.label_preview},
                {2, 1, UnlockSettingsFragment.class, R.string.label_lock_type_digit},
                {2, 2, PatternUnlockFragment.class, R.string.label_lock_type_pattern},
                {1, 7, null, R.string.label_preview},
        };
        for (Object[] c : cases) {
            PreViewActivity preview = preview((Integer) c[0], (Integer) c[1]);
            // The label names the failing type and mode in the assertion message.
            String label = c[0] + "," + c[1];
            assertEquals(label, app.getString((Integer) c[3]), preview.getActionBar().getTitle().toString());
            android.support.v4.app.Fragment shown =
                    preview.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
            // The container may be empty, so the class is compared as null in that case instead of
            // dereferencing a missing fragment.
            assertEquals(label, c[2], shown == null ? null : shown.getClass());
        }
        // A new controller built from a type 2, mode 1 preview intent is handed to the inherited
        // recreateShowsOneFragment check.
        recreateShowsOneFragment(Robolectric.buildActivity(PreViewActivity.class, preview(2, 1).getIntent()).setup());
    }

    @Test
    public void createScreenKeepsOneFragmentWhenRebuilt() {
        // Only params_data is needed, and type 1 is the PIN screen.
        Intent intent = new Intent(app, CreatePasswordActivity.class).putExtra("params_data", 1);
        recreateShowsOneFragment(Robolectric.buildActivity(CreatePasswordActivity.class, intent).setup());
    }

    private PreViewActivity preview(int type, int mode) {
        Intent intent = new Intent(app, PreViewActivity.class)
                .putExtra("params_data", type).putExtra("params_data1", mode);
        PreViewActivity activity = Robolectric.buildActivity(PreViewActivity.class, intent).setup().get();
        // idle(0) runs everything already due without moving the looper clock.
        idle(0);
        return activity;
    }

    private CreatePasswordActivity createActivity(int type) {
        Intent intent = new Intent(app, CreatePasswordActivity.class).putExtra("params_data", type);
        CreatePasswordActivity activity = Robolectric.buildActivity(CreatePasswordActivity.class, intent).setup().get();
        idle(0);
        return activity;
    }

    /** Taps Apply, checks the request and opens the activity it started. */
    private CreatePasswordActivity apply(PreViewActivity preview, int type) {
        preview.findViewById(R.id.tv_apply).performClick();
        // peek leaves the request in the queue. The request code must be non-negative, because a
        // negative code makes startActivityForResult act like startActivity and no result comes
        // back.
        ShadowActivity.IntentForResult started = shadowOf(preview).peekNextStartedActivityForResult();
        assertEquals(CreatePasswordActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(type, started.intent.getIntExtra("params_data", 0));
        assertTrue(started.requestCode >= 0);
        CreatePasswordActivity create =
                Robolectric.buildActivity(CreatePasswordActivity.class, started.intent).setup().get();
        idle(0);
        return create;
    }

    private static <T> T fragment(FragmentActivity activity, Class<T> type) {
        // Fragments are looked up by their simple class name as tag. If no fragment has that tag,
        // the cast of null returns null.
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    /** Opens the picker dialog with the given view and returns its grid. */
    private GridView picker(FragmentActivity activity, int opener, String tag) {
        activity.findViewById(opener).performClick();
        idle(0);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // If nothing was added under the tag, dialog is null and this line throws
        // NullPointerException.
        assertTrue(dialog.getDialog().isShowing());
        return find(dialog.getDialog().getWindow().getDecorView(), GridView.class);
    }

    /**
     * Depth-first search that returns the first view of the type, checking a parent before its
     * children, and null when none is found.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the keys of the digits, then lets the 200 ms check run. */
    private void keys(Activity activity, String digits) {
        View pad = activity.findViewById(R.id.dpv_password_view);
        for (char d : digits.toCharArray()) {
            // Key ids follow the name fbv_ plus the character. A character with no such id gives
            // 0, findViewById returns null, and the click throws.
            int id = app.getResources().getIdentifier("fbv_" + d, "id", app.getPackageName());
            pad.findViewById(id).performClick();
        }
        idle(200);
    }

    /** Draws the cells (row * 3 + column) on lpv_lockview, then lets the pad clear. */
    private void draw(Activity activity, int... cells) {
        LockPatternView pad = (LockPatternView) activity.findViewById(R.id.lpv_lockview);
        // Before layout the pad has size zero and every touch would land at 0,0, so it is measured
        // and laid out at 300×300 once.
        if (pad.getWidth() == 0) {
            pad.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            pad.layout(0, 0, 300, 300);
        }
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Each touch goes to the centre of its cell. For cell 7, row 2 and column 1: x = 300 ×
            // 1.5 / 3 = 150 and y = 300 × 2.5 / 3 = 250.
            float x = pad.getWidth() * (cells[i] % 3 + 0.5f) / 3;
            float y = pad.getHeight() * (cells[i] / 3 + 0.5f) / 3;
            // One gesture is sent: DOWN on the first cell, MOVE through the rest, and UP on the
            // last cell at the same point.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Every event shares one down time and steps by 1 ms, so the view reads them as a
            // single continuous gesture.
            pad.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, x, y, 0));
            if (i == cells.length - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(time, time + i, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        idle(0);
    }

    private static void idle(long ms) {
        // idleFor moves the paused looper's clock forward and runs each post as it comes due, in
        // order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
