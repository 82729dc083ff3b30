/*
 * Settings screen for pattern unlock. It shows the wallpaper and a LockPatternView to try drawings
 * on, lets the user pick the pattern colour, and applies pattern lock as locker mode type 2. Apply
 * first checks AppSettings for a stored pattern password. Without one it starts
 * CreatePasswordActivity with "params_data" 2 under request code 41, and onActivityResult applies
 * the mode only if a pattern password exists by then. b(int) saves the int it gets as the pattern
 * colour and calls updateColor on the view.
 */
package com.elterio.clock.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.elterio.clock.R;
import com.elterio.clock.activity.CreatePasswordActivity;
import com.elterio.clock.config.AppSettings;
import com.elterio.clock.view.LockPatternView;
import com.elterio.clock.view.PatternCell;
import com.fourmob.colorpicker.a.a_2;
import com.fourmob.colorpicker.d;

import java.util.List;

public class PatternUnlockFragment extends BaseFragment implements View.OnClickListener, LockPatternView.OnPatternListener, a_2 {
    public static final String TAG = PatternUnlockFragment.class.getSimpleName();

    private View rootView;
    private AppSettings settings;
    private d colorPicker;
    private LockPatternView patternView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getActivity().getActionBar().hide();
        settings = AppSettings.getInstance(getActivity());
        // The d instance is built from the R.array.colors values and the saved pattern colour,
        // with the numbers 4, 2 and 1, and this fragment is registered on it.
        int[] colors = getActivity().getResources().getIntArray(R.array.colors);
        colorPicker = new d();
        colorPicker.a(R.string.color_dialog_title, colors,
                settings.getPatternColor(), 4, 2,1);
        colorPicker.a(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeAllViews();
            return rootView;
        } else {
            rootView = layoutInflater.inflate(R.layout.fragment_pattern_unlock_settings,
                    viewGroup, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        ImageView backgroundView = (ImageView) rootView.findViewById(R.id.iv_background);
        String background = settings.getWallpaperPath();
        Bitmap bitmap;
        if (!background.startsWith("aa_default_bg")) {
            bitmap = BitmapFactory.decodeFile(background);
        } else {
            int res = getResources().getIdentifier(background, "drawable", getActivity().getPackageName());
            bitmap = BitmapFactory.decodeResource(getResources(), res);
        }
        backgroundView.setBackground(new BitmapDrawable(getResources(), bitmap));
        rootView.findViewById(R.id.tv_pick_color).setOnClickListener(this);
        rootView.findViewById(R.id.tv_apply).setOnClickListener(this);
        patternView = (LockPatternView) rootView.findViewById(R.id.lpv_lockview);
        patternView.setOnPatternListener(this);
        patternView.setTactileFeedbackEnabled(true);
    }

    @Override
    public void b(int i) {
        // The colour is saved before patternView.updateColor is called.
        settings.setPatternColor(i);
        patternView.updateColor();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_apply:
                // A pattern has to be created before this unlock mode can be applied
                if(TextUtils.isEmpty(settings.getPatternPassword())){
                    // The value 2 under "params_data" goes to CreatePasswordActivity, and
                    // onActivityResult matches the request code 41.
                    Intent intent = new Intent(getActivity(),CreatePasswordActivity.class);
                    intent.putExtra("params_data",2);
                    startActivityForResult(intent,41);
                }else {
                    // A pattern is already stored, so the mode is applied at once without creating
                    // a new one.
                    settings.setLockerModeType(2);
                    getActivity().finish();
                }
                break;
            case R.id.tv_pick_color:
                colorPicker.show(getFragmentManager(), TAG);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 41:
                // The result code is not checked; the stored password is. Coming back without a
                // saved pattern changes nothing, and any saved pattern applies the mode and closes
                // the screen.
                if (!TextUtils.isEmpty(settings.getPatternPassword())) {
                    settings.setLockerModeType(2);
                    getActivity().finish();
                    Toast.makeText(getActivity(), getString(R.string.password_success), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onPatternCellAdded(List<PatternCell> patternCellList) {

    }

    @Override
    public void onPatternDetected(List<PatternCell> patternCellList) {
        if (patternCellList != null) {
            // A drawn pattern stays visible for 1000 ms before it is cleared. Starting a new
            // drawing or clearing the view cancels the pending clear.
            patternView.postDelayed(clearPatternRunnable, 1000);
        }
    }

    @Override
    public void onPatternStart() {
        patternView.removeCallbacks(clearPatternRunnable);
    }

    @Override
    public void onPatternCleared() {
        patternView.removeCallbacks(clearPatternRunnable);
    }

    private Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };
}
