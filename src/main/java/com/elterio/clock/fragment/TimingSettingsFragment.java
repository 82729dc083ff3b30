/*
 * Edits the widget's timed entry: a text with its color plus a target timestamp, shown over the
 * current wallpaper. Tapping the time builds a date dialog and a time dialog from the saved
 * timestamp and shows the date dialog. onDateSet then stores the chosen day and opens the time
 * dialog, and onTimeSet stores the hour and minute. Both callbacks write into the one shared
 * calendar field in that order. Tapping the text goes through CommentActivity and
 * onActivityResult, and enable or disable saves a flag and finishes the host activity.
 */
package com.elterio.clock.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterio.clock.R;
import com.elterio.clock.activity.CommentActivity;
import com.elterio.clock.config.AppSettings;
import com.elterio.clock.view.TimingTextView;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;

import java.util.Calendar;

/**
 * 添加定时器的设置项
 */
public class TimingSettingsFragment extends BaseFragment
        implements View.OnClickListener, com.fourmob.datetimepicker.date.DatePickerDialog.OnDateSetListener,
        com.sleepbot.datetimepicker.time.TimePickerDialog.OnTimeSetListener {

    private static final String TAG = TimingSettingsFragment.class.getSimpleName();

    private View rootView;
    private AppSettings settings;
    /**
     * Working calendar shared by the click handler and both dialog callbacks. It is reloaded from
     * the saved timestamp on every tap of the time view, so each edit builds on the stored value.
     */
    private Calendar calendar;
    private TextView contentView;
    private TimingTextView timingView;
    /**
     * Both dialogs are created afresh on each tap of the time view. timeDialog must exist before
     * onDateSet runs, because onDateSet shows it.
     */
    private com.fourmob.datetimepicker.date.DatePickerDialog dateDialog;
    private com.sleepbot.datetimepicker.time.TimePickerDialog timeDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getActionBar().hide();
        settings = AppSettings.getInstance(getActivity());
        // Starts at the current time. It is overwritten from settings before either dialog is
        // opened.
        calendar = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A repeat call detaches the cached view from its former parent, since a view that still
        // has a parent cannot be attached again.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeAllViews();
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_widget_timing_settings, container, false);
        setupViews();
        return rootView;
    }

    private void setupViews() {
        // Load background
        ImageView backgroundView = (ImageView) rootView.findViewById(R.id.iv_background);
        String bgPath = settings.getWallpaperPath();
        Bitmap bitmap = null;
        // A value starting with aa_default_bg is a drawable name looked up in the package's
        // resources. Any other value is read as a file.
        if(!bgPath.startsWith("aa_default_bg")) {
            bitmap = BitmapFactory.decodeFile(bgPath);
        }else {
            int resId = getResources().getIdentifier(bgPath,
                    "drawable", getActivity().getPackageName());
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
        }
        backgroundView.setBackground(new BitmapDrawable(getResources(), bitmap));

        contentView = (TextView) rootView.findViewById(R.id.tv_timing_content);
        timingView = (TimingTextView) rootView.findViewById(R.id.tv_timing_time);
        contentView.setText(settings.getWidgetTimingContent());
        // The raw saved timestamp is handed to TimingTextView, which renders it itself.
        timingView.setTime(settings.getWidgetTimingTimestamp());
        contentView.setTextColor(settings.getWidgetTimingColor());
        timingView.setTextColor(settings.getWidgetTimingColor());
        // Font size setting 0, 1 and 2 gives content/time sizes of 28/20, 34/23 and 40/26 sp.
        // Other values keep the layout sizes.
        if (settings.getFontSize() == 0) {
            contentView.setTextSize(28f);
            timingView.setTextSize(20f);
        } else if (settings.getFontSize() == 1) {
            contentView.setTextSize(34f);
            timingView.setTextSize(23f);
        } else if (settings.getFontSize() == 2) {
            contentView.setTextSize(40f);
            timingView.setTextSize(26f);
        }
        timingView.setOnClickListener(this);
        contentView.setOnClickListener(this);

        rootView.findViewById(R.id.tv_enable).setOnClickListener(this);
        rootView.findViewById(R.id.tv_disable).setOnClickListener(this);
    }

    /**
     * Changes only the hour and minute, keeping the day chosen in onDateSet. Seconds and
     * milliseconds carry over from the stored timestamp: a stored 10:15:30 changed to 18:00 is
     * saved as 18:00:30.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        settings.setWidgetTimingTimestamp(calendar.getTimeInMillis());
        timingView.setTime(settings.getWidgetTimingTimestamp());
    }

    /**
     * The chosen day is saved at once, before a time is picked, so closing the time dialog still
     * keeps the new date with the old hour and minute. monthOfYear goes straight into
     * Calendar.MONTH, the same zero-based field the dialog was opened with.
     */
    @Override
    public void onDateSet(com.fourmob.datetimepicker.date.DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        settings.setWidgetTimingTimestamp(calendar.getTimeInMillis());
        // The time dialog is opened only from here, so the time is always picked after the date.
        timeDialog.setCloseOnSingleTapMinute(false);
        timeDialog.show(getFragmentManager(), TAG);
        timingView.setTime(settings.getWidgetTimingTimestamp());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_enable:
                settings.setWidgetTimingEnabled(true);
                getActivity().finish();
                break;

            case R.id.tv_disable:
                settings.setWidgetTimingEnabled(false);
                getActivity().finish();
                break;

            case R.id.tv_timing_time:
                // Reloads the calendar so both dialogs open on the stored date and time, not on
                // the values left from an earlier edit.
                calendar.setTimeInMillis(settings.getWidgetTimingTimestamp());

                dateDialog = com.fourmob.datetimepicker.date.DatePickerDialog.newInstance(this,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), false);
                timeDialog = com.sleepbot.datetimepicker.time.TimePickerDialog.newInstance(this,
                        calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                        false, false);

                // Years outside 1970 to 2037 cannot be chosen in the date dialog.
                dateDialog.setYearRange(1970, 2037);
                dateDialog.setCloseOnSingleTapDay(false);
                dateDialog.show(getFragmentManager(), TAG);
                break;

            case R.id.tv_timing_content:
                Intent intent = new Intent(getActivity(), CommentActivity.class);
                intent.putExtra("params_data", settings.getWidgetTimingContent());
                intent.putExtra("params_data1", settings.getWidgetTimingColor());
                // Uses request code 6 and the same two extra keys that onActivityResult reads
                // back.
                startActivityForResult(intent, 6);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6:
                // Only an OK result with data is applied. A missing color extra becomes white, and
                // the one color is applied to both the content and the time text.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String content = data.getStringExtra("params_data");
                    int color = data.getIntExtra("params_data1", Color.WHITE);
                    settings.setWidgetTimingContent(content);
                    settings.setWidgetTimingColor(color);
                    contentView.setText(content);
                    contentView.setTextColor(color);
                    timingView.setTextColor(color);
                }
                break;
        }
    }

}
