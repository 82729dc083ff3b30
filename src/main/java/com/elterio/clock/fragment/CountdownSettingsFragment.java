/*
 * Lets the user set up the countdown widget over the current wallpaper: its caption, its colour
 * and its target moment, and then enable or disable it. The target moment is set in two steps that
 * share the calendar field. A tap on the time opens a date picker, onDateSet writes the chosen day
 * into calendar and opens the time picker, and onTimeSet then sets the hour and minute. Each step
 * saves the timestamp to AppSettings and refreshes the view at once. Caption and colour are edited
 * in CommentActivity and come back through onActivityResult under request code 6.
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
import com.elterio.clock.view.CountdownTextView;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.util.Calendar;

public class CountdownSettingsFragment extends BaseFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private static final String TAG = CountdownSettingsFragment.class.getSimpleName();

    private View rootView;
    private AppSettings settings;
    private DatePickerDialog datePicker;
    private TimePickerDialog timePicker;
    private CountdownTextView countdownTime;
    /**
     * Working copy of the countdown target. It is reseeded from the saved timestamp on every tap
     * on the time, so both pickers open at the saved value. It is kept between onDateSet and
     * onTimeSet, so the time step keeps the date chosen just before.
     */
    private Calendar calendar;
    private TextView contentText;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getActivity().getActionBar().hide();
        settings = AppSettings.getInstance(getActivity());
        calendar = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The inflated view is kept for the life of the fragment. On a later call it is detached
        // from its old parent and returned as is, so initViews runs only once per instance and the
        // widgets keep their state.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeAllViews();
            return rootView;
        } else {
            rootView = layoutInflater.inflate(R.layout.fragment_widget_countdown_settings,
                    viewGroup, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        ImageView backgroundView = (ImageView) rootView.findViewById(R.id.iv_background);
        // The wallpaper setting is either a file path, decoded from disk, or the name of a bundled
        // drawable starting with "aa_default_bg". A bundled name is resolved to a resource id by
        // looking it up in this package's drawables.
        String background = settings.getWallpaperPath();
        Bitmap bitmap;
        if (!background.startsWith("aa_default_bg")) {
            bitmap = BitmapFactory.decodeFile(background);
        } else {
            int res = getResources().getIdentifier(background, "drawable", getActivity().getPackageName());
            bitmap = BitmapFactory.decodeResource(getResources(), res);
        }
        backgroundView.setBackground(new BitmapDrawable(getResources(), bitmap));

        contentText = (TextView) rootView.findViewById(R.id.tv_countdown_content);
        countdownTime = (CountdownTextView) rootView.findViewById(R.id.tv_countdown_time);
        contentText.setText(settings.getWidgetCountdownContent());
        // The saved timestamp is in epoch milliseconds, the same value the pickers read back
        // through calendar.setTimeInMillis.
        countdownTime.setTime(settings.getWidgetCountdownTimestamp());
        // Caption and time share one colour setting, so both text views always get the same
        // colour.
        contentText.setTextColor(settings.getWidgetCountdownColor());
        countdownTime.setTextColor(settings.getWidgetCountdownColor());
        // Text size setting: 0 small, 1 medium, 2 large
        if (settings.getFontSize() == 0) {
            // A stored font size outside 0 to 2 matches no branch, so the layout's own text sizes
            // stay.
            contentText.setTextSize(28f);
            countdownTime.setTextSize(20f);
        } else if (settings.getFontSize() == 1) {
            contentText.setTextSize(34f);
            countdownTime.setTextSize(23f);
        } else if (settings.getFontSize() == 2) {
            contentText.setTextSize(40f);
            countdownTime.setTextSize(26f);
        }
        // Caption, time and the two buttons all route to onClick, which tells them apart by view
        // id.
        countdownTime.setOnClickListener(this);
        contentText.setOnClickListener(this);
        rootView.findViewById(R.id.tv_enable).setOnClickListener(this);
        rootView.findViewById(R.id.tv_disable).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_countdown_time:
                // The date is picked first; the time picker follows once a date is set
                calendar.setTimeInMillis(settings.getWidgetCountdownTimestamp());
                // Both dialogs are built here from the same calendar reading. Only the date picker
                // is shown now; the time picker is kept in the field until onDateSet shows it.
                datePicker = DatePickerDialog.newInstance(CountdownSettingsFragment.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
                timePicker = TimePickerDialog.newInstance(CountdownSettingsFragment.this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false, false);
                // Only the years 1970 through 2037 can be picked.
                datePicker.setYearRange(1970, 2037);
                datePicker.setCloseOnSingleTapDay(false);
                datePicker.show(getFragmentManager(), TAG);
                break;
            case R.id.tv_countdown_content:
                // CommentActivity gets the current caption under "params_data" and the colour
                // under "params_data1". onActivityResult reads the result back under the same keys
                // and the same request code 6.
                Intent intent = new Intent(getActivity(), CommentActivity.class);
                intent.putExtra("params_data", settings.getWidgetCountdownContent());
                intent.putExtra("params_data1", settings.getWidgetCountdownColor());
                startActivityForResult(intent, 6);
                break;
            case R.id.tv_enable:
                // The flag is saved before the host activity is closed, so the choice persists
                // even though this screen goes away.
                settings.setWidgetCountdownEnabled(true);
                getActivity().finish();
                break;
            case R.id.tv_disable:
                settings.setWidgetCountdownEnabled(false);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 6:
                // Only RESULT_OK with data applies, so a cancel leaves the saved caption and
                // colour as they were. If the colour extra is missing, the colour becomes
                // Color.WHITE.
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    String content = intent.getStringExtra("params_data");
                    int color = intent.getIntExtra("params_data1", Color.WHITE);
                    settings.setWidgetCountdownContent(content);
                    settings.setWidgetCountdownColor(color);
                    contentText.setText(content);
                    contentText.setTextColor(color);
                    countdownTime.setTextColor(color);
                }
                break;
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hour, int minute) {
        // Only the hour and minute change here; the date stays as onDateSet left it, and the
        // seconds and milliseconds stay from the saved timestamp. For example, with 10:30:15
        // saved, picking a new day and then 18:00 gives that day at 18:00:15.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        settings.setWidgetCountdownTimestamp(calendar.getTimeInMillis());
        countdownTime.setTime(settings.getWidgetCountdownTimestamp());
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // The new date is saved before the time picker opens, so dismissing the time picker still
        // keeps the new day with the old hour and minute.
        settings.setWidgetCountdownTimestamp(calendar.getTimeInMillis());
        timePicker.setCloseOnSingleTapMinute(false);
        timePicker.show(getFragmentManager(), TAG);
        countdownTime.setTime(settings.getWidgetCountdownTimestamp());
    }
}
