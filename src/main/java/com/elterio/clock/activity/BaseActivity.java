/*
 * Common setup for the app's screens: any subclass that calls super.onCreate gets the action bar's
 * up arrow enabled and UiUtils.setupHomeIcon applied.
 */
package com.elterio.clock.activity;

import android.os.Bundle;

import com.elterio.clock.util.UiUtils;

public class BaseActivity extends me.imid.swipebacklayout.lib.a.a {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getActionBar().setDisplayHomeAsUpEnabled(true);
    UiUtils.setupHomeIcon(this);
  }
}
