/*
 * Full-screen preview of one settings or unlock fragment, chosen by lock type and preview mode,
 * with a matching action-bar title. Type and mode come from the intent, defaulting to 1 and 0, or
 * from saved state after a restart.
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
import com.elterio.clock.fragment.MoodLockerSettingsFragment;
import com.elterio.clock.fragment.PatternUnlockFragment;
import com.elterio.clock.fragment.SimpleLockerSettingsFragment;
import com.elterio.clock.fragment.UnlockSettingsFragment;

/**
 * 效果预览界面
 */
public class PreViewActivity extends BaseActivity {

	/**
	 * Assigned inside createPreviewFragment, which returns this field. When no case matches, it
	 * returns what the field already holds, which is null on first use.
	 */
	private BaseFragment fragment;
	private int lockType;
	private int previewMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_preview);

		if (savedInstanceState == null) {
			lockType = getIntent().getIntExtra("params_data", 1);
			previewMode = getIntent().getIntExtra("params_data1", 0);
		} else {
			lockType = savedInstanceState.getInt("params_data", 1);
			previewMode = savedInstanceState.getInt("params_data1", 0);
		}
		showPreview(lockType, previewMode);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("params_data", lockType);
		outState.putInt("params_data1", previewMode);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No items are handled here; every item goes to the base class.
		switch (item.getItemId()) {
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The title is set even when no fragment matches. A fragment restored into the container is
	 * kept, and no second one is added.
	 */
	private void showPreview(int lockType, int previewMode) {
		updateTitle(lockType, previewMode);
		BaseFragment fragment = createPreviewFragment(lockType, previewMode);
		if (fragment != null && getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container) == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			fragmentTransaction.add(R.id.fl_fragment_container, fragment, fragment.getSimpleClassName());
			fragmentTransaction.commit();
		}
	}

	private BaseFragment createPreviewFragment(int lockType, int previewMode) {
		// Type 1 with mode 0 gives the simple settings fragment, and mode 3 gives the mood
		// fragment. Any other type with mode 1 gives unlock settings, and mode 2 gives pattern
		// unlock. For example, type 2 with mode 0 creates nothing.
		if (lockType == 1) {
			switch (previewMode) {
			case 0:
				fragment = new SimpleLockerSettingsFragment();
				break;
			case 3:
				fragment = new MoodLockerSettingsFragment();
				break;
			}
		} else {
			switch (previewMode) {
			case 1:
				fragment = new UnlockSettingsFragment();
				break;
			case 2:
				fragment = new PatternUnlockFragment();
				break;
			}
		}
		return fragment;
	}

	/**
	 * Type 1 with mode 0 gets the slide label; other modes of type 1 get the generic preview
	 * label. Other types use the none, digit or pattern label for modes 0, 1 and 2, and the
	 * preview label otherwise.
	 */
	private void updateTitle(int lockType, int previewMode) {
		String title = "";
		if (lockType == 1) {
			switch (previewMode) {
			case 0:
				title = getString(R.string.label_lock_type_slide);
				break;
			default:
				title = getString(R.string.label_preview);
				break;
			}
		} else {
			switch (previewMode) {
			case 0:
				title = getString(R.string.label_lock_type_none);
				break;
			case 1:
				title = getString(R.string.label_lock_type_digit);
				break;
			case 2:
				title = getString(R.string.label_lock_type_pattern);
				break;
			default:
				title = getString(R.string.label_preview);
				break;
			}
		}
		getActionBar().setTitle(title);
	}

}
