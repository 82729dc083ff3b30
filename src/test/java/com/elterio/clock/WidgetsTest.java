/*
 * Exercises the lock-screen widgets: the widget list, each widget's settings screen, the comment
 * editor for text and colour, and the lock overlay that shows the result. Settings are seeded
 * through settings(), the screens are driven by clicks, and the outcome is checked both in the
 * stored settings and on the overlay's window. Child screens are wired by hand: start builds an
 * activity from a recorded intent after checking its target, and receiveResult passes a child's
 * result back. Pickers, popups and the overlay appear through posted work, so the helpers idle the
 * main looper after each step.
 */
package com.elterio.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elterio.clock.activity.CommentActivity;
import com.elterio.clock.activity.MainStageActivity;
import com.elterio.clock.activity.PreViewActivity;
import com.elterio.clock.activity.PreViewWidgetActivity;
import com.elterio.clock.activity.WidgetSettingsActivity;
import com.elterio.clock.fragment.CountdownSettingsFragment;
import com.elterio.clock.fragment.SentenceSettingsFragment;
import com.elterio.clock.fragment.TimeSettingsFragment;
import com.elterio.clock.fragment.TimingSettingsFragment;
import com.elterio.clock.locker.AlarmOverlay;
import com.elterio.clock.view.KeyPressListenableFrameLayout;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WidgetsTest extends AppTest {

    @Test
    public void widgetsAreListedEditedAndPagedOnTheLockScreen() {
        // One widget is switched off and a timing colour is set, so the list flags and the overlay
        // have known states to show.
        settings().setWidgetSentenceEnabled(false);
        settings().setWidgetTimingColor(Color.GREEN);
        MainStageActivity main = Robolectric.buildActivity(MainStageActivity.class).setup().get();
        main.findViewById(R.id.lock_id_widget).performClick();
        Activity widgets = start(shadowOf(main).getNextStartedActivity(), PreViewWidgetActivity.class);
        // The flags are compared by the drawable resource they were created from. Time is on and
        // sentence was just turned off.
        assertEquals(R.drawable.ic_selected, flag(widgets, R.id.iv_time_flag));
        assertEquals(R.drawable.ic_unselect, flag(widgets, R.id.iv_sentence_flag));
        // With no timing text stored, the row shows the default timing content.
        assertEquals(app.getString(R.string.widget_timing_content_default), text(widgets, R.id.tv_timing_content));
        recreateShowsOneFragment(Robolectric.buildActivity(PreViewWidgetActivity.class, widgets.getIntent()).setup());
        // In this order, the rows are expected to send types 1 to 4 in params_data.
        int[] rows = {R.id.rl_time_container, R.id.rl_sentence_container, R.id.rl_countdown_container,
                R.id.rl_timing_container};
        Intent countdownIntent = null;
        for (int i = 0; i < rows.length; i++) {
            widgets.findViewById(rows[i]).performClick();
            countdownIntent = shadowOf(widgets).getNextStartedActivity();
            assertEquals(i + 1, countdownIntent.getIntExtra("params_data", 0));
            // Breaking after index 2 leaves the countdown intent (type 3) in countdownIntent, and
            // the timing row is never clicked.
            if (i == 2) break;
        }
        FragmentActivity countdown = (FragmentActivity) start(countdownIntent, WidgetSettingsActivity.class);

        // Date, then time, as the pickers' own Done buttons hand them to the fragment.
        countdown.findViewById(R.id.tv_countdown_time).performClick();
        // Idling lets the date picker dialog be added before it is looked up.
        idle();
        // Both pickers are added under the same tag, so one lookup finds the date dialog now and
        // the time dialog after Done.
        DatePickerDialog date = (DatePickerDialog) dialog(countdown);
        // Month 0 is January, following Calendar's numbering.
        date.onDayOfMonthSelected(2030, 0, 15);
        date.getView().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) dialog(countdown);
        ((RadialPickerLayout) time.getView().findViewById(com.fourmob.datetimepicker.R.id.time_picker)).setTime(7, 30);
        time.getView().findViewById(com.fourmob.datetimepicker.R.id.done_button).performClick();
        long expected = new GregorianCalendar(2030, 0, 15, 7, 30).getTimeInMillis();
        // The stored value is cut to whole seconds before the compare, so stray milliseconds in it
        // cannot fail the check.
        assertEquals(expected, settings().getWidgetCountdownTimestamp() / 1000 * 1000);

        // Disable clears the countdown flag and closes the screen.
        countdown.findViewById(R.id.tv_disable).performClick();
        assertFalse(settings().isWidgetCountdownEnabled());
        assertTrue(countdown.isFinishing());

        // Lock screen: time and timing are enabled, so two pages; timing in its stored colour.
        AlarmOverlay.getInstance(app).show();
        ViewPager pager = (ViewPager) overlay().findViewById(R.id.vp_widget_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The timing page is found by its default text, wherever it sits in the pager.
        TextView timing = find(pager, app.getString(R.string.widget_timing_content_default));
        // The stored colour Color.GREEN seeded at the start must reach the overlay's text.
        assertEquals(Color.GREEN, timing.getCurrentTextColor());
    }

    @Test
    public void widgetSettingsTypeChoosesFragmentAndTitle() {
        // Index 0 stands for a type the screen does not handle. It is launched as type 5 and
        // expects no fragment and the generic title.
        Class<?>[] fragments = {null, TimeSettingsFragment.class, SentenceSettingsFragment.class,
                CountdownSettingsFragment.class, TimingSettingsFragment.class};
        int[] titles = {R.string.widget_settings_label, R.string.widget_label_time, R.string.widget_label_sentence,
                R.string.widget_label_countdown, R.string.widget_label_timing};
        for (int type = 0; type < fragments.length; type++) {
            FragmentActivity screen = (FragmentActivity) start(widgetSettings(type == 0 ? 5 : type),
                    WidgetSettingsActivity.class);
            Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
            assertEquals(fragments[type], shown == null ? null : shown.getClass());
            assertEquals(app.getString(titles[type]), screen.getActionBar().getTitle());
        }
        // Rebuilding with type 3 runs the inherited recreate check on the countdown screen.
        recreateShowsOneFragment(Robolectric.buildActivity(WidgetSettingsActivity.class, widgetSettings(3)).setup());
    }

    @Test
    public void sentenceIsEditedInTheCommentEditorAndStored() {
        settings().setWidgetSentenceEnabled(false);
        // Type 2 opens the sentence settings, with the sentence switched off beforehand so that
        // Enable has something to change.
        Activity sentence = start(widgetSettings(2), WidgetSettingsActivity.class);
        sentence.findViewById(R.id.tv_sentence).performClick();
        Intent edit = shadowOf(sentence).getNextStartedActivity();
        Activity comment = start(edit, CommentActivity.class);
        TextView content = (TextView) comment.findViewById(R.id.fragment_comment_content);
        // The editor opens with the default sentence, drawn in white.
        assertEquals(app.getString(R.string.widget_sentence_content_default), content.getText().toString());
        assertEquals(Color.WHITE, content.getCurrentTextColor());

        comment.findViewById(R.id.iv_color_btn).performClick();
        // The colour button shows a popup, and the shadow application records the latest one.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = (GridView) popup.getContentView();
        int[] colors = app.getResources().getIntArray(R.array.colors);
        // Clicking the real item view at position 2 recolours the text at once to the third entry
        // of R.array.colors.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertEquals(colors[2], content.getCurrentTextColor());
        content.setText("Carpe diem");
        comment.findViewById(R.id.fragment_comment_submit).performClick();
        assertTrue(comment.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());

        // The child's recorded result intent is handed back by hand, and the stored text and
        // colour are checked after this.
        shadowOf(sentence).receiveResult(edit, Activity.RESULT_OK, shadowOf(comment).getResultIntent());
        assertEquals("Carpe diem", settings().getWidgetSentenceContent());
        assertEquals(colors[2], settings().getWidgetSentenceColor());
        assertEquals("Carpe diem", text(sentence, R.id.tv_sentence));
        // Enable turns the widget on and closes the screen.
        sentence.findViewById(R.id.tv_enable).performClick();
        assertTrue(settings().isWidgetSentenceEnabled());
        assertTrue(sentence.isFinishing());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void commentEditorSizesItsFooterInPixelsAndCloseAndBackCancel() {
        // There are three ways out of the editor: the close button, Back caught before the IME,
        // and Back through onKeyDown. Each must cancel with no result intent.
        for (int way = 0; way < 3; way++) {
            Intent intent = new Intent(app, CommentActivity.class).putExtra("params_data", "Hi")
                    .putExtra("params_data1", Color.RED);
            CommentActivity comment = (CommentActivity) start(intent, CommentActivity.class);
            // getDimension returns pixels for the xhdpi density set on this test, truncated here
            // by the cast, and the placeholder height must equal that value.
            assertEquals((int) app.getResources().getDimension(R.dimen.emoticon_keyboard_height),
                    comment.findViewById(R.id.fragment_comment_footer_placeholder).getLayoutParams().height);
            if (way == 0) {
                comment.findViewById(R.id.fragment_comment_close).performClick();
            } else if (way == 1) {
                // The first child of the content frame is the key-listening root layout.
                KeyPressListenableFrameLayout root = (KeyPressListenableFrameLayout)
                        ((ViewGroup) comment.findViewById(android.R.id.content)).getChildAt(0);
                TextView content = (TextView) comment.findViewById(R.id.fragment_comment_content);
                content.requestFocus();
                // Before the IME, a letter is not typed yet: the text field gets it only once.
                root.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
                assertEquals("Hi", content.getText().toString());
                // The Back release, caught before the IME, closes the editor.
                root.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                comment.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
            assertTrue(comment.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(comment).getResultCode());
            assertNull(shadowOf(comment).getResultIntent());
        }
    }

    @Test
    public void slideStyleTextAndColourShowOnTheLockScreen() {
        // Screen type 3 is stored so that the mood cell starts as the selected one.
        settings().setLockerScreenType(3);
        MainStageActivity main = Robolectric.buildActivity(MainStageActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.gv_lock_type);
        View slide = grid.getChildAt(0);
        View mood = grid.getChildAt(1);
        assertEquals(R.drawable.ic_unselect, flag(slide, R.id.iv_lock_type_flag));
        assertEquals(R.drawable.ic_selected, flag(mood, R.id.iv_lock_type_flag));
        mood.performClick();
        Intent moodIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(PreViewActivity.class.getName(), moodIntent.getComponent().getClassName());
        // The mood cell opens the preview with mode 3, and the slide cell below sends type 1 with
        // mode 0.
        assertEquals(3, moodIntent.getIntExtra("params_data1", -1));
        slide.performClick();
        Intent slideIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(1, slideIntent.getIntExtra("params_data", -1));
        assertEquals(0, slideIntent.getIntExtra("params_data1", -1));

        Activity preview = start(slideIntent, PreViewActivity.class);
        preview.findViewById(R.id.et_slide_text).performClick();
        Intent edit = shadowOf(preview).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), edit.getComponent().getClassName());
        // A hand-made result carries the text in params_data and the colour in params_data1, the
        // same keys the editor is started with.
        shadowOf(preview).receiveResult(edit, Activity.RESULT_OK,
                new Intent().putExtra("params_data", "Swipe up").putExtra("params_data1", Color.RED));
        // The colour is saved as soon as the result arrives, but the text is checked only after
        // Apply.
        assertEquals(Color.RED, settings().getSlideUnlockTextColor());
        preview.findViewById(R.id.tv_apply).performClick();
        assertEquals("Swipe up", settings().getSlideUnlockText());
        // Applying the slide style switches the screen type from 3 to 0.
        assertEquals(0, settings().getLockerScreenType());
        assertTrue(preview.isFinishing());

        AlarmOverlay.getInstance(app).show();
        TextView sliding = (TextView) overlay().findViewById(R.id.sliding_tv);
        assertEquals("Swipe up", sliding.getText().toString());
        assertEquals(Color.RED, sliding.getCurrentTextColor());
    }

    private Activity start(Intent intent, Class<? extends Activity> type) {
        // Fails early if the intent targets a different activity than expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private Intent widgetSettings(int type) {
        return new Intent(app, WidgetSettingsActivity.class).putExtra("params_data", type);
    }

    private static void idle() {
        // Moves the paused main looper forward 100 ms and runs whatever comes due.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    private static Fragment dialog(FragmentActivity activity) {
        // The picker dialogs are added under CountdownSettingsFragment's simple name.
        return activity.getSupportFragmentManager().findFragmentByTag(CountdownSettingsFragment.class.getSimpleName());
    }

    private static int flag(Object in, int id) {
        // Accepts either an activity or a view. For an activity, the search starts at its decor
        // view.
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        // Returns the resource id that the image's drawable was created from.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View overlay() {
        idle();
        // The window manager's shadow keeps every view added to it, and the overlay is the most
        // recent one.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = wm.getViews();
        // If no view was added, the index is -1 and get throws.
        return views.get(views.size() - 1);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string, checking a
     * parent before its children, and null when none matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
