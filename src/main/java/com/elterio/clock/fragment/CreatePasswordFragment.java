/*
 * Screen for choosing a four-digit password. Each keypad click appends or deletes a digit,
 * refreshes the indicator and schedules checkRunnable 200 ms later. The first complete entry is
 * held in firstPassword while the user re-enters it. A match locks the keypad and enables Done; a
 * mismatch shakes the indicator and restarts only the second entry. Done stores the HashUtils.md5
 * of the digits as the digital password, clears the pattern password and finishes with RESULT_OK,
 * and Reset returns to the first entry at any time.
 */
package com.elterio.clock.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterio.clock.R;
import com.elterio.clock.config.AppSettings;
import com.elterio.clock.util.HashUtils;
import com.elterio.clock.view.DigitalPasswordView;
import com.elterio.clock.view.EnterDigitalIndicator;

public class CreatePasswordFragment extends BaseFragment implements OnClickListener {
  private View rootView;
  private AppSettings settings;

  /**
   * Digits typed so far; null until the first click, which turns it into "".
   */
  private String input;
  /**
   * The first four-digit entry; null or "" means the first entry is not yet complete.
   */
  private String firstPassword;
  private DigitalPasswordView passwordView;
  private EnterDigitalIndicator indicator;
  private TextView tipText;
  private TextView resetButton;
  private TextView doneButton;

  private Runnable checkRunnable = new Runnable() {
    @Override
    public void run() {
      // Clicks are checked 200 ms late, so a fast fifth digit can land before the check runs; for
      // example, "1234" then "5" gives "12345", which is trimmed back to "1234".
      if (input.length() > 4) {
        input = input.substring(0, 4);
      }
      if (input.length() == 4) {
        if (TextUtils.isEmpty(firstPassword)) {
          firstPassword = input;
          input = "";
          indicator.showProgress(input);
          tipText.setText(R.string.try_again);
        } else if (TextUtils.equals(input, firstPassword)) {
          setDigitsEnabled(false);
          doneButton.setEnabled(true);
          tipText.setText("");
        } else {
          // firstPassword is kept, so only the second entry restarts; the not-equal message shows
          // for one second before retryRunnable restores the try-again prompt.
          indicator.shake();
          input = "";
          tipText.setText(R.string.password_not_equal);
          passwordView.postDelayed(retryRunnable, 1000);
        }
      }
    }
  };

  private Runnable retryRunnable = new Runnable() {
    @Override
    public void run() {
      tipText.setText(R.string.try_again);
    }
  };

  private Handler handler;

  /**
   * The Handler is bound to the looper of the thread that constructs the fragment, and
   * checkRunnable runs on that thread.
   */
  public CreatePasswordFragment() {
    handler = new Handler();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getActivity().getActionBar().hide();
    settings = AppSettings.getInstance(getActivity());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A cached view may still be attached to its previous parent. Emptying that parent lets the
    // view be returned again, since a view that has a parent cannot be added elsewhere.
    if (null != rootView) {
      ((ViewGroup) rootView.getParent()).removeAllViews();
    } else {
      rootView = inflater.inflate(R.layout.fragment_digital_create_password, container, false);
      initViews();
    }

    return rootView;
  }

  private void initViews() {
    ImageView bg = (ImageView) rootView.findViewById(R.id.iv_background);
    String path = settings.getWallpaperPath();
    Bitmap bitmap;
    // Values starting with "aa_default_bg" are drawable names resolved through getIdentifier; any
    // other value is decoded as an image file path.
    if (!path.startsWith("aa_default_bg")) {
      bitmap = BitmapFactory.decodeFile(path);
    } else {
      int id = getResources().getIdentifier(path, "drawable", getActivity().getPackageName());
      bitmap = BitmapFactory.decodeResource(getResources(), id);
    }
    bg.setBackground(new BitmapDrawable(getResources(), bitmap));
    passwordView = (DigitalPasswordView) rootView.findViewById(R.id.dpv_password_view);
    passwordView.setOnClickListener(this);
    indicator = (EnterDigitalIndicator) rootView.findViewById(R.id.edi_indicator);
    tipText = (TextView) rootView.findViewById(R.id.tv_enter_digital);
    resetButton = (TextView) rootView.findViewById(R.id.btn_reset);
    doneButton = (TextView) rootView.findViewById(R.id.btn_done);
    resetButton.setOnClickListener(this);
    doneButton.setOnClickListener(this);
    doneButton.setEnabled(false);
  }

  @Override
  public void onClick(View v) {
    if (null == this.input) {
      this.input = "";
    }
    switch (v.getId()) {
      case R.id.fbv_0:
        // The appended digit is whatever text the matching tv_ label shows, not a constant.
        this.input += ((TextView) passwordView.findViewById(R.id.tv_0)).getText().toString();
        break;
      case R.id.fbv_1:
        this.input += ((TextView) passwordView.findViewById(R.id.tv_1)).getText().toString();
        break;
      case R.id.fbv_2:
        this.input += ((TextView) passwordView.findViewById(R.id.tv_2)).getText().toString();
        break;
      case R.id.fbv_3:
        this.input += ((TextView) passwordView.findViewById(R.id.tv_3)).getText().toString();
        break;
      case R.id.fbv_4:
        this.input += ((TextView) passwordView.findViewById(R.id.tv_4)).getText().toString();
        break;
      case R.id.fbv_5:
        this.input += ((TextView) passwordView.findViewById(R.id.tv_5)).getText().toString();
        break;
      case R.id.fbv_6:
        this.input += ((TextView) passwordView.findViewById(R.id.tv_6)).getText().toString();
        break;
      case R.id.fbv_7:
        this.input += ((TextView) passwordView.findViewById(R.id.tv_7)).getText().toString();
        break;
      case R.id.fbv_8:
        this.input += ((TextView) passwordView.findViewById(R.id.tv_8)).getText().toString();
        break;
      case R.id.fbv_9:
        this.input += ((TextView) passwordView.findViewById(R.id.tv_9)).getText().toString();
        break;
      case R.id.fbv_del:
        // Delete on empty input does nothing.
        if (this.input.length() > 0) {
          this.input = this.input.substring(0, this.input.length() - 1);
        }
        break;
      case R.id.btn_reset:
        // Clearing firstPassword makes the next complete entry count as the first one again.
        this.input = "";
        this.firstPassword = "";
        indicator.showProgress(this.input);
        setDigitsEnabled(true);
        doneButton.setEnabled(false);
        tipText.setText(R.string.enter_digital_password);
        break;
      case R.id.btn_done:
        // input here is the confirmed entry, because Done is enabled only after a match and the
        // keypad stays disabled from then on.
        settings.setDigitalPassword(HashUtils.md5(this.input));
        settings.setPatternPassword(null);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        break;
    }

    // Runs after every branch, so the indicator always receives the current input.
    indicator.showProgress(this.input);

    // Each click schedules its own check; until input reaches four characters the check changes
    // nothing.
    handler.postDelayed(checkRunnable, 200);
  }

  protected void setDigitsEnabled(boolean enable) {
    passwordView.findViewById(R.id.fbv_0).setEnabled(enable);
    passwordView.findViewById(R.id.fbv_1).setEnabled(enable);
    passwordView.findViewById(R.id.fbv_2).setEnabled(enable);
    passwordView.findViewById(R.id.fbv_3).setEnabled(enable);
    passwordView.findViewById(R.id.fbv_4).setEnabled(enable);
    passwordView.findViewById(R.id.fbv_5).setEnabled(enable);
    passwordView.findViewById(R.id.fbv_6).setEnabled(enable);
    passwordView.findViewById(R.id.fbv_7).setEnabled(enable);
    passwordView.findViewById(R.id.fbv_8).setEnabled(enable);
    passwordView.findViewById(R.id.fbv_9).setEnabled(enable);
    passwordView.findViewById(R.id.fbv_del).setEnabled(enable);
  }
}
