/*
 * Main screen listing the four widgets, time, sentence, countdown and timing, each with a selected
 * or unselected flag and its current content. initViews runs once and only finds views and wires
 * clicks. onResume reads everything from AppSettings again each time the fragment resumes, so
 * edits made in WidgetSettingsActivity show when the user returns. A tap on a row opens
 * WidgetSettingsActivity with "params_data" set to 1 for time, 2 for sentence, 3 for countdown or
 * 4 for timing.
 */
package com.elterio.clock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterio.clock.R;
import com.elterio.clock.activity.WidgetSettingsActivity;
import com.elterio.clock.config.AppSettings;
import com.elterio.clock.view.CountdownTextView;
import com.elterio.clock.view.TimingTextView;

public class MainScreenFragment extends BaseFragment implements View.OnClickListener{

    public static final String TAG = MainScreenFragment.class.getSimpleName();
    private View rootView;
    private AppSettings settings;
    private CountdownTextView countdownTime;
    private TimingTextView timingTime;
    private TextView countdownContent,sentenceContent,timingContent;

    private ImageView countdownFlag,timingFlag,timeFlag,sentenceFlag;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        settings = AppSettings.getInstance(getActivity());

    }
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is kept and reused here as well, so the fields found in initViews stay valid
        // for onResume.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeAllViews();
            return rootView;
        } else {
            rootView = layoutInflater.inflate(R.layout.fragment_main_screen,
                    viewGroup, false);
            initViews();
        }
        return rootView;
    }

    private void initViews(){
        countdownFlag = (ImageView) rootView.findViewById(R.id.iv_countdown_flag);
        sentenceFlag = (ImageView) rootView.findViewById(R.id.iv_sentence_flag);
        timeFlag = (ImageView) rootView.findViewById(R.id.iv_time_flag);
        timingFlag = (ImageView) rootView.findViewById(R.id.iv_timing_flag);
        rootView.findViewById(R.id.rl_countdown_container).setOnClickListener(this);
        rootView.findViewById(R.id.rl_time_container).setOnClickListener(this);
        rootView.findViewById(R.id.rl_timing_container).setOnClickListener(this);
        rootView.findViewById(R.id.rl_sentence_container).setOnClickListener(this);
        // The date, with weekday, is formatted in the device locale only here, when the view is
        // first built, and not again in onResume.
        String date = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY);
        ((TextView)rootView.findViewById(R.id.tv_date)).setText(date);
        sentenceContent = (TextView) rootView.findViewById(R.id.tv_sentence_content);
        countdownContent = (TextView) rootView.findViewById(R.id.tv_countdown_content);
        countdownTime = (CountdownTextView) rootView.findViewById(R.id.tv_countdown_time);
        timingContent = (TextView) rootView.findViewById(R.id.tv_timing_content);
        timingTime = (TimingTextView) rootView.findViewById(R.id.tv_timing_time);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag icons are refreshed on every resume, so a widget enabled or disabled in
        // WidgetSettingsActivity is reflected on return.
        countdownFlag.setImageResource(settings.isWidgetCountdownEnabled() ? R.drawable.ic_selected : R.drawable.ic_unselect);
        sentenceFlag.setImageResource(settings.isWidgetSentenceEnabled() ? R.drawable.ic_selected : R.drawable.ic_unselect);
        timeFlag.setImageResource(settings.isWidgetTimeEnabled() ? R.drawable.ic_selected : R.drawable.ic_unselect);
        timingFlag.setImageResource(settings.isWidgetTimingEnabled() ? R.drawable.ic_selected : R.drawable.ic_unselect);
        sentenceContent.setText(settings.getWidgetSentenceContent());
        countdownContent.setText(settings.getWidgetCountdownContent());
        timingContent.setText(settings.getWidgetTimingContent());
        // Both times are pushed from their saved timestamps on every resume, since they can change
        // on the settings screen.
        countdownTime.setTime(settings.getWidgetCountdownTimestamp(),true);
        timingTime.setTime(settings.getWidgetTimingTimestamp(), true);
    }

    @Override
    public void onClick(View v) {
        // The extra tells the settings screen which widget to edit
        Intent intent = new Intent(getActivity(), WidgetSettingsActivity.class);
        // Clicks from views other than the four rows match no case, and the intent is simply
        // dropped.
        switch (v.getId()){
            case R.id.rl_time_container:
                intent.putExtra("params_data",1);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_sentence_container:
                intent.putExtra("params_data",2);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_countdown_container:
                intent.putExtra("params_data",3);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_timing_container:
                intent.putExtra("params_data",4);
                getActivity().startActivity(intent);
                break;
        }
    }
}
