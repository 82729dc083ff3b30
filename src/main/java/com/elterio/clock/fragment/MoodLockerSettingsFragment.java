/*
 * Inflates the mood locker settings layout once and keeps that view across view recreation, in the
 * same way as the other settings fragments. onCreate builds a d instance from the contour title
 * string, IconIds.iconIds, the icon id at the saved name-contour index, and the numbers 4, 2 and
 * 2. It then registers this fragment on that instance through a(this).
 */
package com.elterio.clock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elterio.clock.R;
import com.elterio.clock.config.AppSettings;
import com.elterio.clock.util.IconIds;
import com.fourmob.colorpicker.d;

public class MoodLockerSettingsFragment extends BaseFragment implements View.OnClickListener, com.fourmob.colorpicker.c.a {

    private View rootView;
    private AppSettings settings;
    private d colorPicker;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        settings = AppSettings.getInstance(getActivity());
        colorPicker = new d();
        // getNameImageContour is used directly as an index into IconIds.iconIds, so the saved
        // value must lie inside that array's bounds.
        colorPicker.a(R.string.contour_dialog_title, IconIds.iconIds,IconIds.iconIds[settings.getNameImageContour()], 4, 2, 2);
        colorPicker.a(this);
    }
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A second call detaches the kept view from its old parent and returns it without
        // inflating again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeAllViews();
            return rootView;
        } else {
            rootView = layoutInflater.inflate(R.layout.fragment_mood_locker_screen_settings,
                    viewGroup, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {

    }

    @Override
    public void a(int i) {

    }

    @Override
    public void onClick(View v) {

    }
}
