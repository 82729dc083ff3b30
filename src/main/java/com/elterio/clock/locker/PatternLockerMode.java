/*
 * Unlock mode that checks a drawn pattern. LockPatternView reports each finished pattern to
 * onPatternDetected, which encodes it with StringCodec, hashes it with MD5 and compares the hash
 * with the stored pattern password. On a match the view shows the right state and the AlarmOverlay
 * is dismissed with sound. Otherwise it shows the wrong state, shakes the hint and clears after
 * one second. Starting or clearing a pattern cancels any pending clear.
 */
package com.elterio.clock.locker;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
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

/**
 * 手势锁逻辑
 */
public class PatternLockerMode extends LockerModeBase implements LockPatternView.OnPatternListener {

    private View view;
    private LockPatternView lockView;
    private TextView hintView;
    private AppSettings settings;

    public PatternLockerMode(Context context) {
        super(context);
        this.settings = AppSettings.getInstance(context);
    }

    @Override
    protected void initView() {
        view = getInflater().inflate(R.layout.layout_locker_mode_pattern, null, false);
        lockView = (LockPatternView) view.findViewById(R.id.lpv_lockview);
        lockView.setOnPatternListener(this);
        lockView.setTactileFeedbackEnabled(true);
        hintView = (TextView) view.findViewById(R.id.tv_draw_pattern);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void reset() {

    }

    @Override
    public void onPatternStart() {
        // Cancels a pending clear, so the delayed reset from a wrong attempt cannot wipe a pattern
        // the user has just started drawing.
        lockView.removeCallbacks(clearRunnable);
    }

    @Override
    public void onPatternCleared() {
        lockView.removeCallbacks(clearRunnable);
    }

    @Override
    public void onPatternDetected(List<PatternCell> pattern) {
        if (pattern != null) {
            //当图案与已保存图案一致时解锁
            if (TextUtils.equals(HashUtils.md5(StringCodec.decode(pattern)), settings.getPatternPassword())) {
                lockView.setDisplayMode(LockPatternView.DisplayMode.Right);
                // Goes through onLockerDismissed, which removes the overlay and plays the unlock
                // sound.
                AlarmOverlay.getInstance(getContext()).onLockerDismissed();
                // Posted without a delay, so the pattern is cleared on the next pass of the view's
                // message queue and the next display starts empty.
                lockView.post(clearRunnable);
            } else {
                lockView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // The wrong pattern stays visible for 1000 ms before clearRunnable clears it and
                // restores the draw prompt.
                lockView.postDelayed(clearRunnable, 1000);
                hintView.setText(R.string.password_wrong);
                YoYo.with(Techniques.Shake).duration(1000L).playOn(hintView);
            }
        }
    }

    @Override
    public void onPatternCellAdded(List<PatternCell> pattern) {

    }

    /**
     * Clears the drawn pattern and restores the draw prompt. Success posts it at once, failure
     * posts it after a delay, and starting or clearing a pattern removes it.
     */
    private Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            lockView.clearPattern();
            hintView.setText(R.string.draw_pattern_password);
        }
    };

}
