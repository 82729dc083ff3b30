/*
 * Has the user draw a new lock pattern twice and stores it as the pattern password once both
 * drawings match. The password field holds the first drawing, encoded with StringCodec.decode, and
 * onPatternDetected compares the second drawing against it. Only a match enables the done button,
 * which saves the md5 of the pattern, clears the digital password and finishes with RESULT_OK.
 * Reset empties the field, so the next drawing counts as the first again. Two Runnables posted on
 * the pattern view wipe the drawn cells and restore the hint.
 */
package com.elterio.clock.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.elterio.clock.R;
import com.elterio.clock.config.AppSettings;
import com.elterio.clock.util.HashUtils;
import com.elterio.clock.util.StringCodec;
import com.elterio.clock.view.LockPatternView;
import com.elterio.clock.view.PatternCell;

import java.util.List;

public class CreatePatternFragment extends BaseFragment implements View.OnClickListener, LockPatternView.OnPatternListener {

    private View rootView;
    private LockPatternView patternView;

    private TextView drawPatternHint;
    private TextView resetButton, doneButton;
    private AppSettings settings;
    /**
     * Null until the first drawing is made. TextUtils.isEmpty treats null and "" alike, meaning no
     * first drawing exists yet.
     */
    private String password;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getActivity().getActionBar().hide();
        settings = AppSettings.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeAllViews();
            return rootView;
        } else {
            rootView = layoutInflater.inflate(R.layout.fragment_pattern_create_password,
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
        patternView = (LockPatternView) rootView.findViewById(R.id.lpv_lockview);
        patternView.setOnPatternListener(this);
        patternView.setTactileFeedbackEnabled(true);

        drawPatternHint = (TextView) rootView.findViewById(R.id.tv_draw_pattern);

        resetButton = (TextView) rootView.findViewById(R.id.btn_reset);
        doneButton = (TextView) rootView.findViewById(R.id.btn_done);
        resetButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        // Done starts disabled and is enabled only after a matching second drawing, so the save in
        // onClick never runs before a confirmed pattern is in place.
        doneButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                // The digital password is set to null when the pattern is saved, so the pattern is
                // the only password left stored.
                settings.setPatternPassword(HashUtils.md5(password));
                settings.setDigitalPassword(null);
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            case R.id.btn_reset:
                password="";
                // The view is enabled again because a successful match disabled it.
                patternView.setEnabled(true);
                doneButton.setEnabled(false);
                drawPatternHint.setText(R.string.draw_pattern_password);
                break;
        }
    }


    @Override
    public void onPatternCellAdded(List<PatternCell> patternCellList) {

    }

    @Override
    public void onPatternDetected(List<PatternCell> patternCellList) {
        // Every detected drawing is wiped through a post that runs after this callback returns.
        // onPatternStart and onPatternCleared remove the post if it has not run yet.
        patternView.post(clearPattern);
        // The first drawing is stored; the second one has to match it
        if (TextUtils.isEmpty(password)) {
            password = StringCodec.decode(patternCellList);
            drawPatternHint.setText(R.string.try_again);
        } else {
            if (TextUtils.equals(password, StringCodec.decode(patternCellList))) {
                // After a match the view is locked, so no third drawing can change the result
                // before done is pressed; only reset unlocks it.
                patternView.setEnabled(false);
                doneButton.setEnabled(true);
                drawPatternHint.setText("");
            } else {
                // On a mismatch the stored first drawing is kept, so the user only has to retry
                // the second. The hint shakes for 1000 ms, and showTryAgain restores the try-again
                // text after the same 1000 ms.
                patternView.postDelayed(showTryAgain, 1000);
                drawPatternHint.setText(R.string.password_not_equal);
                YoYo.with(Techniques.Shake).duration(1000L).playOn(drawPatternHint);
            }
        }
    }

    @Override
    public void onPatternStart() {
        // Removing the pending clear here means a drawing started before the posted clear runs is
        // not wiped halfway through.
        patternView.removeCallbacks(clearPattern);
    }

    @Override
    public void onPatternCleared() {
        patternView.removeCallbacks(clearPattern);
    }

    private Runnable showTryAgain = new Runnable() {
        @Override
        public void run() {
            drawPatternHint.setText(R.string.try_again);
        }
    };

    private Runnable clearPattern = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };
}
