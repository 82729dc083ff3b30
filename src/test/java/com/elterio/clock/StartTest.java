/*
 * Drives the first screens under Robolectric: the splash, the main stage with its tabs, drawer and
 * menu, and the help list. Each test builds its activity with setup() and then moves the main
 * looper forward by hand, because delayed posts and animations run only while the shadow looper is
 * idled. Started activities and services are read back from the shadow's queue. Each
 * getNextStarted call takes one entry, so reads must follow the order in which the screens started
 * them. settle pairs looper idling with draws so that the drawer's slide can finish.
 */
package com.elterio.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elterio.clock.activity.HelpActivity;
import com.elterio.clock.activity.LogoActivity;
import com.elterio.clock.activity.MainStageActivity;
import com.elterio.clock.fragment.LockerModeFragment;
import com.elterio.clock.service.LockerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class StartTest extends AppTest {

    @Test
    public void splashShowsDefaultWallpaperThenOpensMainScreen() {
        // setup() runs create, start, resume and visible, so the layout and its background exist
        // before the lookup.
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        BitmapDrawable background = (BitmapDrawable) logo.findViewById(R.id.logo_bg).getBackground();
        // The cast fails if the background is not a BitmapDrawable, and the bitmap check proves
        // that an image was loaded into it.
        assertNotNull(background.getBitmap());
        // The switch to the main screen must come due within 1200 ms of looper time. Without
        // idling, getNextStartedActivity returns null and the next line throws.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(MainStageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mainScreenShowsTitledTabsMenuAndStartsLocking() {
        MainStageActivity main = Robolectric.buildActivity(MainStageActivity.class).setup().get();
        // The shadow records the started service instead of running it, so the check only sees
        // that creating the main screen requested LockerService.
        assertEquals(LockerService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());

        ViewPager pager = (ViewPager) main.findViewById(R.id.svp_viewpager);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.vpti_pager_indicator);
        String[] titles = main.getResources().getStringArray(R.array.locker_screen_titles);
        // The tab captions are the first two entries of locker_screen_titles, in page order.
        assertEquals(titles[0], ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(titles[1], ((TextView) tabs.getChildAt(1)).getText().toString());
        // Index 1 in the fragment list is the second page, which ties the second tab to
        // LockerModeFragment.
        assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof LockerModeFragment);
        // The test clicks the tab view rather than calling setCurrentItem, so it proves that the
        // indicator forwards clicks to the pager.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // The home item toggles the drawer. true means the item was handled, and this first press
        // opens the drawer.
        assertTrue(main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // Without settle the drawer would still be mid-slide, and isDrawerOpen would report false.
        settle(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(main);
        // isDrawerVisible is stricter than a closed check: it fails while any part of the drawer
        // is still on screen.
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));

        // Each menu item starts one activity. The next started one is read right after each click,
        // so the queue stays in step with the clicks.
        shadowOf(main).clickMenuItem(R.id.menu_feedback);
        assertEquals(main.getString(R.string.googleplus_url),
                shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.menu_rate);
        // Only the scheme is checked, so the store link can change the rest of its URI without
        // breaking this test.
        assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());
        shadowOf(main).clickMenuItem(R.id.menu_help);
        assertEquals(HelpActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpShowsEveryQuestionExpandedWithItsAnswer() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) help.findViewById(R.id.expandablelist);
        String[] questions = help.getResources().getStringArray(R.array.questions);
        String[] answers = help.getResources().getStringArray(R.array.answers);
        assertEquals(answers.length, questions.length);
        // The group count is pinned at four, separately from the arrays, so adding a question
        // means changing this number too.
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        // Every group must open already expanded, not only the first one.
        for (int i = 0; i < questions.length; i++) {
            assertTrue(list.isGroupExpanded(i));
        }
        // The child view is built fresh from the adapter instead of searched for in the laid-out
        // list, so the check does not depend on measuring or scrolling.
        TextView answer = (TextView) list.getExpandableListAdapter()
                .getChildView(1, 0, true, null, list).findViewById(R.id.textView);
        assertEquals(answers[1], answer.getText().toString());
    }

    /** Lets the drawer's slide run to its end: it moves only as the window is drawn. */
    private static void settle(MainStageActivity main) {
        // A 1×1 target is enough, since only the draw pass matters and not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Twenty rounds of 50 ms give the slide one second of looper time and twenty frames.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            main.getWindow().getDecorView().draw(canvas);
        }
    }
}
