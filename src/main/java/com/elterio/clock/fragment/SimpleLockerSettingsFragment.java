/*
 * Preview and settings for the slide-to-unlock locker screen: the wallpaper, a clock and a date
 * sized by the font-size setting, and the slide text in its saved colour. Tapping the slide text
 * opens CommentActivity with the current text and colour, and the result under request code 6
 * saves both and updates the preview. Apply saves the shown text, sets locker screen type 0 and
 * closes the host activity.
 */
package com.elterio.clock.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterio.clock.R;
import com.elterio.clock.activity.CommentActivity;
import com.elterio.clock.config.AppSettings;

public class SimpleLockerSettingsFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private AppSettings settings;
    private TextView slideText;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getActivity().getActionBar().hide();
        settings = AppSettings.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is kept for the life of the fragment. A later call detaches it from the old
        // parent and returns it without running initViews again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeAllViews();
            return rootView;
        } else {
            rootView = layoutInflater.inflate(R.layout.fragment_simple_locker_screen_settings,
                    viewGroup, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        ImageView backgroundView = (ImageView) rootView.findViewById(R.id.iv_background);
        String background = settings.getWallpaperPath();
        Bitmap bitmap;
        // As on the other screens, a value starting with "aa_default_bg" is looked up as a bundled
        // drawable by name, and any other value is decoded as a file path.
        if (!background.startsWith("aa_default_bg")) {
            bitmap = BitmapFactory.decodeFile(background);
        } else {
            int res = getResources().getIdentifier(background, "drawable", getActivity().getPackageName());
            bitmap = BitmapFactory.decodeResource(getResources(), res);
        }
        backgroundView.setBackground(new BitmapDrawable(getResources(), bitmap));
        slideText = (TextView) rootView.findViewById(R.id.et_slide_text);
        slideText.setText(settings.getSlideUnlockText());
        slideText.setTextColor(settings.getSlideUnlockTextColor());
        slideText.setOnClickListener(this);

        TextView clock = (TextView) rootView.findViewById(R.id.sdc_clock);
        TextView date = (TextView) rootView.findViewById(R.id.tv_date);
        // Text size setting: 0 small, 1 medium, 2 large
        if (settings.getFontSize() == 0) {
            // A stored font size outside 0 to 2 matches no branch, so the clock and date keep
            // their layout sizes.
            clock.setTextSize(45f);
            date.setTextSize(16f);
        } else if (settings.getFontSize() == 1) {
            clock.setTextSize(60f);
            date.setTextSize(19f);
        } else if (settings.getFontSize() == 2) {
            clock.setTextSize(75f);
            date.setTextSize(22f);
        }
        // The date is set once, when the view is built, using the date and weekday in the device
        // locale.
        date.setText(DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY));
        rootView.findViewById(R.id.tv_apply).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_slide_text:
                Intent intent = new Intent(getActivity(),CommentActivity.class);
                intent.putExtra("params_data",settings.getSlideUnlockText());
                intent.putExtra("params_data1",settings.getSlideUnlockTextColor());
                startActivityForResult(intent, 6);
                break;
            case R.id.tv_apply:
                // The text is taken from the view, which after a CommentActivity result already
                // holds the saved value. What this step adds is switching the locker screen type
                // to 0.
                settings.setSlideUnlockText(slideText.getText().toString());
                settings.setLockerScreenType(0);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        // The result code is checked before the request code. A cancel, or a null intent, leaves
        // the saved text and colour unchanged, and a missing colour extra falls back to
        // Color.WHITE.
        if(resultCode==Activity.RESULT_OK){
            switch (requestCode){
                case 6:
                    if(intent!=null){
                        String content = intent.getStringExtra("params_data");
                        int color = intent.getIntExtra("params_data1",Color.WHITE);
                        settings.setSlideUnlockText(content);
                        settings.setSlideUnlockTextColor(color);
                        slideText.setText(content);
                        slideText.setTextColor(color);
                    }
                    break;
            }
        }
    }

}
