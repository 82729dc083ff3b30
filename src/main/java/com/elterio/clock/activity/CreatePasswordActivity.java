/*
 * Full-screen host for one lock-creation fragment chosen by an integer type. Type 1 shows the
 * password fragment and type 2 the pattern fragment; any other value leaves the container empty.
 * The type comes from the intent on a first start and from saved state after a restart.
 */
package com.elterio.clock.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.elterio.clock.R;
import com.elterio.clock.fragment.BaseFragment;
import com.elterio.clock.fragment.CreatePasswordFragment;
import com.elterio.clock.fragment.CreatePatternFragment;

public class CreatePasswordActivity extends BaseActivity {

    private int lockType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_create_password);
        if (savedInstanceState == null) {
            // A missing extra gives 0, which matches no fragment.
            lockType = getIntent().getIntExtra("params_data", 0);
        } else {
            lockType = savedInstanceState.getInt("params_data");
        }
        showLockFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("params_data", lockType);
    }

    /**
     * Adds the fragment only for a known type, tagged with its simple class name, and only when no
     * restored fragment is in the container already.
     */
    private void showLockFragment() {
        BaseFragment fragment = createLockFragment(lockType);
        if (fragment != null && getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container) == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.add(R.id.fl_fragment_container, fragment, fragment.getSimpleClassName());
            fragmentTransaction.commit();
        }
    }

    /**
     * Returns null for any type other than 1 or 2. The caller treats null as "add nothing".
     */
    private BaseFragment createLockFragment(int lockType) {
        BaseFragment fragment = null;

        switch (lockType) {
            case 1:
                fragment = new CreatePasswordFragment();
                break;
            case 2:
                fragment = new CreatePatternFragment();
                break;
        }

        return fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No items are handled here; every item goes to the base class.
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
