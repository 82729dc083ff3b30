/*
 * Shows the clock widget's time and date over the current wallpaper and lets the user choose their
 * color or switch the clock on or off. onCreate loads AppSettings, builds colorPicker once from
 * the colors array and the saved time color, and passes this fragment to it. setupViews applies
 * the wallpaper, today's date, the font size and the color. The b callback saves a color and
 * recolors both preview texts, while enable and disable save a flag and finish the host activity.
 */
package com.elterio.clock.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterio.clock.R;
import com.elterio.clock.config.AppSettings;

public class TimeSettingsFragment extends BaseFragment implements View.OnClickListener, com.fourmob.colorpicker.a.a_2 {

    private static final String TAG = TimeSettingsFragment.class.getSimpleName();

    private View rootView;
    private TextView clockView;
    private TextView dateView;
    private AppSettings settings;
    private com.fourmob.colorpicker.d colorPicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getActionBar().hide();

        settings = AppSettings.getInstance(getActivity());

        // The color choices come from the R.array.colors resource, and the saved time color is
        // read here only once when the fragment is created.
        int[] colorChoices = getActivity().getResources().getIntArray(
                R.array.colors);
        colorPicker = new com.fourmob.colorpicker.d();
        colorPicker.a(R.string.color_dialog_title, colorChoices, settings.getWidgetTimeColor(),
                4, 2, 1);
        colorPicker.a(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeat call the cached view is detached from its old parent before being returned,
        // because a view with a parent cannot be added to another container.
        if (rootView!=null){
            ((ViewGroup)rootView.getParent()).removeAllViews();
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_widget_time_settings, container, false);
        setupViews();
        return rootView;
    }

    private void setupViews() {
        // Load background
        ImageView backgroundView = (ImageView) rootView.findViewById(R.id.iv_background);
        String bgPath = settings.getWallpaperPath();
        Bitmap bitmap = null;
        // A value starting with aa_default_bg is resolved as a drawable resource by name. Anything
        // else is decoded as a file path.
        if(!bgPath.startsWith("aa_default_bg")) {
            bitmap = BitmapFactory.decodeFile(bgPath);
        }else {
            int resId = getResources().getIdentifier(bgPath,
                    "drawable", getActivity().getPackageName());
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
        }
        backgroundView.setBackground(new BitmapDrawable(getResources(),bitmap));

        dateView = (TextView) rootView.findViewById(R.id.tv_date);
        clockView = (TextView) rootView.findViewById(R.id.sdc_clock);
        // The date is formatted once from the current time, showing weekday and date. Nothing here
        // refreshes it while the screen stays open.
        dateView.setText(DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE));
        // Font size setting 0, 1 and 2 gives clock/date sizes of 45/16, 60/19 and 75/22 sp. Other
        // values keep the layout sizes.
        if (settings.getFontSize() == 0) {
            clockView.setTextSize(45f);
            dateView.setTextSize(16f);
        } else if (settings.getFontSize() == 1) {
            clockView.setTextSize(60f);
            dateView.setTextSize(19f);
        } else if (settings.getFontSize() == 2) {
            clockView.setTextSize(75f);
            dateView.setTextSize(22f);
        }
        clockView.setTextColor(settings.getWidgetTimeColor());
        dateView.setTextColor(settings.getWidgetTimeColor());

        rootView.findViewById(R.id.tv_disable).setOnClickListener(this);
        rootView.findViewById(R.id.tv_enable).setOnClickListener(this);
        rootView.findViewById(R.id.tv_pick_color).setOnClickListener(this);
    }

    /**
     * Saves the color it receives as the widget time color and applies it at once to both the
     * clock and the date previews, which share that one color.
     */
    @Override
    public void b(int color) {
        settings.setWidgetTimeColor(color);
        clockView.setTextColor(color);
        dateView.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_disable:
                settings.setWidgetTimeEnabled(false);
                getActivity().finish();
                break;

            case R.id.tv_enable:
                settings.setWidgetTimeEnabled(true);
                getActivity().finish();
                break;

            case R.id.tv_pick_color:
                // Shown with the class's simple name as the fragment tag.
                colorPicker.show(getFragmentManager(), TAG);
                break;
        }
    }

}
