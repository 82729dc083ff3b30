package me.imid.swipebacklayout.lib.a;

import android.support.v4.app.FragmentActivity;

/**
 * Small replacement for the swipe-back base activity the app's screens extended: a plain support
 * FragmentActivity, as BaseActivity uses only its API.
 */
public class a extends FragmentActivity {
}
