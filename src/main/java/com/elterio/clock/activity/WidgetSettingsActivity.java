/*
 * Settings screen for one of four widgets. The widget type arrives in the launching intent's
 * "params_data" extra and is kept across recreation through the saved state. It picks both the
 * action bar title and the settings fragment placed in the container.
 */
package com.elterio.clock.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.WindowManager;

import com.elterio.clock.R;
import com.elterio.clock.fragment.BaseFragment;
import com.elterio.clock.fragment.CountdownSettingsFragment;
import com.elterio.clock.fragment.SentenceSettingsFragment;
import com.elterio.clock.fragment.TimeSettingsFragment;
import com.elterio.clock.fragment.TimingSettingsFragment;

public class WidgetSettingsActivity extends BaseActivity {

  // 1 = time, 2 = sentence, 3 = countdown, 4 = timing
  private int widgetType;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_widget_settings);
    // A fresh start reads the type from the intent, and a recreated activity reads the value saved
    // by onSaveInstanceState; both fall back to 1.
    if (savedInstanceState == null) {
      widgetType = getIntent().getIntExtra("params_data", 1);
    } else {
      widgetType = savedInstanceState.getInt("params_data", 1);
    }
    initFragment();
  }

  /**
   * The title is set on every creation, but the fragment is added only while the container is
   * empty, because after recreation the fragment manager has already restored it; the freshly
   * built instance is then discarded.
   */
  private void initFragment() {
    updateTitle();
    BaseFragment fragment = createFragment();
    if (null != fragment && getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container) == null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
      transaction.add(R.id.fl_fragment_container, fragment, fragment.getSimpleClassName());
      transaction.commit();
    }
  }

  private void updateTitle() {
    String title = "";
    switch (widgetType) {
      case 1:
        title = getString(R.string.widget_label_time);
        break;
      case 2:
        title = getString(R.string.widget_label_sentence);
        break;
      case 3:
        title = getString(R.string.widget_label_countdown);
        break;
      case 4:
        title = getString(R.string.widget_label_timing);
        break;
      // Any type outside 1 to 4 gets the generic settings title.
      default:
        title = getString(R.string.widget_settings_label);
        break;
    }
    getActionBar().setTitle(title);
  }

  /**
   * Returns null for an unknown type, so initFragment adds nothing and the container stays empty;
   * for example, type 3 yields a CountdownSettingsFragment tagged "CountdownSettingsFragment".
   */
  private BaseFragment createFragment() {
    BaseFragment fragment = null;
    switch (widgetType) {
      case 1:
        fragment = new TimeSettingsFragment();
        break;
      case 2:
        fragment = new SentenceSettingsFragment();
        break;
      case 3:
        fragment = new CountdownSettingsFragment();
        break;
      case 4:
        fragment = new TimingSettingsFragment();
        break;
    }
    return fragment;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Stored under the same "params_data" key that onCreate reads back.
    outState.putInt("params_data", widgetType);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
