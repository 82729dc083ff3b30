/*
 * Gives each fragment its runtime simple class name, which activities use as the transaction tag.
 */
package com.elterio.clock.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

  public String getSimpleClassName() {
    return getClass().getSimpleName();
  }
}
