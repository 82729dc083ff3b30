/*
 * Settings screen for the digital unlock mode. It shows the wallpaper behind a DigitalPasswordView
 * and lets the user choose a contour through colorPicker. On Apply it switches the locker mode
 * type to 1, first sending the user to CreatePasswordActivity when no digital password is stored.
 * The contour choice is saved as an index into IconIds.iconIds, and a(int) and b(int) refresh the
 * password view afterwards.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.elterio.clock.R;
import com.elterio.clock.activity.CreatePasswordActivity;
import com.elterio.clock.config.AppSettings;
import com.elterio.clock.util.IconIds;
import com.elterio.clock.view.DigitalPasswordView;
import com.fourmob.colorpicker.a.a_2;
import com.fourmob.colorpicker.d;

public class UnlockSettingsFragment extends BaseFragment implements OnClickListener,
    a_2, com.fourmob.colorpicker.c.a {
  public static final String TAG = UnlockSettingsFragment.class.getSimpleName();
  private View rootView;
  private AppSettings settings;
  private DigitalPasswordView passwordView;

  private d colorPicker;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getActivity().getActionBar().hide();
    settings = AppSettings.getInstance(getActivity());
    colorPicker = new d();
    // The current choice passed in is IconIds.iconIds at the stored contour index, so that index
    // must lie inside the array.
    colorPicker.a(R.string.contour_dialog_title, IconIds.iconIds, IconIds.iconIds[settings.getDigitalContour()], 4, 2,
        2);
    colorPicker.a((com.fourmob.colorpicker.c.a) this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The cached view is removed from its previous parent so it can be returned and attached
    // again.
    if (null != rootView) {
      ((ViewGroup) rootView.getParent()).removeAllViews();
    } else {
      rootView = inflater.inflate(R.layout.fragment_digital_unlock_settings, container, false);
      initViews();
    }

    return rootView;
  }

  private void initViews() {
    ImageView bg = (ImageView) rootView.findViewById(R.id.iv_background);
    String path = settings.getWallpaperPath();
    Bitmap bitmap;
    if (!path.startsWith("aa_default_bg")) {
      bitmap = BitmapFactory.decodeFile(path);
    } else {
      int id = getResources().getIdentifier(path, "drawable", getActivity().getPackageName());
      bitmap = BitmapFactory.decodeResource(getResources(), id);
    }
    bg.setBackground(new BitmapDrawable(getResources(), bitmap));
    rootView.findViewById(R.id.tv_pick_contour).setOnClickListener(this);
    rootView.findViewById(R.id.tv_apply).setOnClickListener(this);
    passwordView = (DigitalPasswordView) rootView.findViewById(R.id.dpv_password_view);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_pick_contour:
        colorPicker.show(getFragmentManager(), TAG);
        break;
      case R.id.tv_apply:
        // TextUtils.isEmpty treats a null or empty stored password as none. The mode then stays
        // unchanged, and this screen stays open until the creation screen returns under request
        // code 40.
        if (TextUtils.isEmpty(settings.getDigitalPassword())){
          //password is not set,set password first.
          Intent intent = new Intent(getActivity(), CreatePasswordActivity.class);
          intent.putExtra("params_data", 1);
          startActivityForResult(intent, 40);
          break;
        }
        settings.setLockerModeType(1);
        getActivity().finish();
        break;
    }
  }

  /**
   * resultCode is not checked; the stored password is read again instead, so backing out of the
   * creation screen leaves the mode unchanged and this screen open.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 40:
        if (!TextUtils.isEmpty(settings.getDigitalPassword())) {
          settings.setLockerModeType(1);
          getActivity().finish();
          Toast.makeText(getActivity(), getString(R.string.password_success), Toast.LENGTH_SHORT).show();
        }
        break;
    }
  }

  /**
   * Stores the index of the first IconIds.iconIds entry equal to i; for example, i equal to
   * iconIds[2] stores 2. A value not in the array stores nothing, and the view is refreshed either
   * way.
   */
  @Override
  public void a(int i) {
    int[] iconIds = IconIds.iconIds;
    for (int j = 0, length = iconIds.length; j < length; j++) {
      if (iconIds[j] == i) {
        settings.setDigitalContour(j);
        break;
      }
    }

    passwordView.refresh();
  }

  /**
   * Only redraws the password view; no setting changes.
   */
  @Override
  public void b(int i) {
    passwordView.refresh();
  }
}
