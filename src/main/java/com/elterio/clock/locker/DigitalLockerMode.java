/*
 * Implements the four-digit number lock of the locker. Each key tap appends that key's label text
 * to password, or the delete key removes the last digit. The indicator is then redrawn and
 * verifyRunnable is scheduled 200 ms later. The runnable trims the input to four digits and, once
 * it has exactly four, compares their MD5 hash with the stored digital password. A match dismisses
 * the AlarmOverlay with sound, and a mismatch shakes the indicator and clears the input.
 */
package com.elterio.clock.locker;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elterio.clock.R;
import com.elterio.clock.config.AppSettings;
import com.elterio.clock.util.HashUtils;
import com.elterio.clock.view.EnterDigitalIndicator;

/**
 * 数字锁逻辑
 */
public class DigitalLockerMode extends LockerModeBase implements View.OnClickListener {

    private View view;
    private EnterDigitalIndicator indicator;
    private AppSettings settings;
    /**
     * Digits entered so far. It is null until the first tap or the first reset.
     */
    private String password;
    /**
     * Created on the thread that builds this mode and used to run the delayed verification.
     */
    private Handler handler = new Handler();

    public DigitalLockerMode(Context context) {
        super(context);
        this.settings = AppSettings.getInstance(context);
    }

    @Override
    protected void initView() {
        view = getInflater().inflate(R.layout.layout_locker_mode_digital, null, false);
        indicator = (EnterDigitalIndicator) view.findViewById(R.id.edi_indicator);

        // The click listener is registered on dpv_password_view, while onClick switches on the
        // fbv_ key ids.
        view.findViewById(R.id.dpv_password_view).setOnClickListener(this);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onClick(View v) {
        // Treats a null password as empty so that the first tap can append to it.
        if (this.password == null) this.password = "";
        switch (v.getId()) {
            case R.id.fbv_1:
                // The appended digit is whatever text the matching tv_ label shows, not a fixed
                // value.
                password = password + ((TextView) view.findViewById(R.id.tv_1)).getText().toString();
                break;

            case R.id.fbv_2:
                password = password + ((TextView) view.findViewById(R.id.tv_2)).getText().toString();
                break;

            case R.id.fbv_3:
                password = password + ((TextView) view.findViewById(R.id.tv_3)).getText().toString();
                break;

            case R.id.fbv_4:
                password = password + ((TextView) view.findViewById(R.id.tv_4)).getText().toString();
                break;

            case R.id.fbv_5:
                password = password + ((TextView) view.findViewById(R.id.tv_5)).getText().toString();
                break;

            case R.id.fbv_6:
                password = password + ((TextView) view.findViewById(R.id.tv_6)).getText().toString();
                break;

            case R.id.fbv_7:
                password = password + ((TextView) view.findViewById(R.id.tv_7)).getText().toString();
                break;

            case R.id.fbv_8:
                password = password + ((TextView) view.findViewById(R.id.tv_8)).getText().toString();
                break;

            case R.id.fbv_9:
                password = password + ((TextView) view.findViewById(R.id.tv_9)).getText().toString();
                break;

            case R.id.fbv_0:
                password = password + ((TextView) view.findViewById(R.id.tv_0)).getText().toString();
                break;

            // Delete removes the last character and does nothing on empty input.
            case R.id.fbv_del:
                if (this.password.length() > 0)
                    this.password = this.password.substring(0, this.password.length() - 1);
                break;
        }

        indicator.showProgress(password);
        // Each tap posts its own check without removing earlier ones. After fast typing several
        // checks may run, and each one sees the latest password.
        handler.postDelayed(verifyRunnable, 200);
    }

    @Override
    public void reset() {
        this.password = "";
        indicator.showProgress(password);
    }

    private Runnable verifyRunnable = new Runnable() {
        @Override
        public void run() {
            // Input longer than four digits, for example a fifth tap before the check runs, is cut
            // back to its first four digits.
            if (DigitalLockerMode.this.password.length() > 4)
                DigitalLockerMode.this.password = DigitalLockerMode.this.password.substring(0, 4);

            if (DigitalLockerMode.this.password.length() == 4) {
                // Only the hash is compared, so the stored digital password must be the MD5 of the
                // four digits in the form HashUtils.md5 produces.
                if (TextUtils.equals(HashUtils.md5(password), settings.getDigitalPassword())) {
                    AlarmOverlay.getInstance(getContext()).dismiss(false);
                } else {
                    indicator.shake();
                    DigitalLockerMode.this.password = "";
                }
            }

        }
    };
}
