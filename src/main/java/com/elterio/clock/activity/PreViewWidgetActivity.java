/*
 * Shows a MainScreenFragment inside this activity's container, added with a fade transition and
 * tagged "MainScreenFragment" the first time the activity is created.
 */
package com.elterio.clock.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.elterio.clock.R;
import com.elterio.clock.fragment.BaseFragment;
import com.elterio.clock.fragment.MainScreenFragment;

public class PreViewWidgetActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_preview_widget);

    BaseFragment fragment = new MainScreenFragment();
    // The empty-container check skips the add after recreation, when the fragment manager has
    // already restored the earlier fragment, so two copies are never stacked.
    if (null != fragment && getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container) == null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
      transaction.add(R.id.fl_fragment_container, fragment, fragment.getSimpleClassName());
      transaction.commit();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
