/*
 * Hosts a paging view with two pages, LockerModeFragment and LockerScreenFragment. Page titles
 * come from the locker_screen_titles array, and a ViewMsgTitleIndict indicator is tied to the
 * pager. Unlike the other fragments here, this one inflates a new view and builds a new adapter on
 * every onCreateView.
 */
package com.elterio.clock.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elterio.clock.R;
import com.elterio.clock.view.DepthPageTransformer;
import com.elterio.clock.view.ScrollerViewPager;
import com.elterio.clock.view.ViewMsgTitleIndict;

public class MainStageFragment extends BaseFragment {

    public static final String TAG = MainStageFragment.class.getSimpleName();
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            rootView = layoutInflater.inflate(R.layout.fragment_main_stage,
                    viewGroup, false);
            initViews();
        return rootView;
    }

    private void initViews() {
        ScrollerViewPager viewpager = (ScrollerViewPager) rootView.findViewById(R.id.svp_viewpager);
        viewpager.setAdapter(new StagePagerAdapter());

        ViewMsgTitleIndict indicator = (ViewMsgTitleIndict) rootView.findViewById(R.id.vpti_pager_indicator);
        indicator.setViewPager(viewpager);
        // Page changes scroll over 400 and use the depth transform. The false argument keeps the
        // normal child drawing order.
        viewpager.setScrollDuration(400);
        viewpager.setPageTransformer(false,new DepthPageTransformer());
    }

    private class StagePagerAdapter extends FragmentPagerAdapter {
        /**
         * Titles are indexed by the same position as fragmentClasses, so the array needs at least
         * two entries or getPageTitle fails with an index error.
         */
        private String[] titles = getResources().getStringArray(R.array.locker_screen_titles);
        private  Class[] fragmentClasses = new Class[]{
                LockerModeFragment.class,
                LockerScreenFragment.class,
        };

        public StagePagerAdapter() {
            super(getFragmentManager());
        }

        @Override
        public int getCount() {
            return fragmentClasses.length;
        }

        @Override
        public Fragment getItem(int position) {
            // A new page fragment is made through its no-argument constructor each time the
            // adapter asks. If reflection fails, the stack trace is printed and null is returned.
            Class c = fragmentClasses[position];
            Fragment f = null;
            try {
                f = (Fragment) c.newInstance();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }
}
