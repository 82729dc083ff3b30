/*
 * Shows a preview of the widget sentence over the current wallpaper and lets the user edit it or
 * switch it on or off. onCreate fetches the shared AppSettings. onCreateView inflates the layout
 * once and caches it, and setupViews copies wallpaper, text, color and font size from the settings
 * into the views. Tapping the sentence opens CommentActivity with the current text and color, and
 * onActivityResult writes the returned values back to both the settings and the preview. Enable
 * and disable store a flag and finish the host activity.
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

/**
 * 添加几句话的设置项
 */
public class SentenceSettingsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated once and reused on later onCreateView calls, so the views and their listeners are
     * built only a single time.
     */
    private View rootView;
    private TextView sentenceView;
    private AppSettings settings;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getActionBar().hide();
        settings = AppSettings.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeat call the cached view is first detached from its old parent, because a view
        // that still has a parent cannot be added to a new container.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeAllViews();
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_widget_sentence_settings, container, false);
        setupViews();
        return rootView;
    }

    private void setupViews() {
        // Load background
        ImageView backgroundView = (ImageView) rootView.findViewById(R.id.iv_background);
        String bgPath = settings.getWallpaperPath();
        Bitmap bitmap = null;
        // A wallpaper value beginning with aa_default_bg names a bundled drawable that is looked
        // up by name. Any other value is decoded as a file path.
        if(!bgPath.startsWith("aa_default_bg")) {
            bitmap = BitmapFactory.decodeFile(bgPath);
        }else {
            int resId = getResources().getIdentifier(bgPath,
                    "drawable", getActivity().getPackageName());
            bitmap = BitmapFactory.decodeResource(getResources(), resId);
        }
        backgroundView.setBackground(new BitmapDrawable(getResources(),bitmap));

        sentenceView = (TextView)rootView.findViewById(R.id.tv_sentence);
        sentenceView.setText(settings.getWidgetSentenceContent());
        sentenceView.setTextColor(settings.getWidgetSentenceColor());
        // Font size setting 0, 1 and 2 maps to 28, 34 and 40 sp. Any other value keeps the size
        // from the layout.
        if (settings.getFontSize() == 0) {
            sentenceView.setTextSize(28f);
        } else if (settings.getFontSize() == 1) {
            sentenceView.setTextSize(34f);
        } else if (settings.getFontSize() == 2) {
            sentenceView.setTextSize(40f);
        }
        sentenceView.setOnClickListener(this);

        rootView.findViewById(R.id.tv_enable).setOnClickListener(this);
        rootView.findViewById(R.id.tv_disable).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sentence:
                Intent intent = new Intent(getActivity(), CommentActivity.class);
                // The text and color go out under params_data and params_data1, the same keys that
                // onActivityResult reads back.
                intent.putExtra("params_data", settings.getWidgetSentenceContent());
                intent.putExtra("params_data1", settings.getWidgetSentenceColor());
                // Request code 6 is the one onActivityResult matches on.
                startActivityForResult(intent, 6);
                break;

            case R.id.tv_enable:
                settings.setWidgetSentenceEnabled(true);
                getActivity().finish();
                break;

            case R.id.tv_disable:
                settings.setWidgetSentenceEnabled(false);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6:
                // A cancelled result or missing data leaves the settings and the preview
                // unchanged. A missing color extra falls back to white.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String content = data.getStringExtra("params_data");
                    int color = data.getIntExtra("params_data1", Color.WHITE);
                    settings.setWidgetSentenceContent(content);
                    settings.setWidgetSentenceColor(color);
                    sentenceView.setText(content);
                    sentenceView.setTextColor(color);
                }
                break;
        }
    }

}
