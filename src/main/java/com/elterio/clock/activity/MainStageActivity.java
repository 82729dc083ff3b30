/*
 * Main screen. It hosts MainStageFragment inside a drawer layout with an arrow toggle, starts
 * LockerService, and manages the lock-screen background file. The static bgFile, bgUri, bgExists
 * and pendingCopy are shared across the process. A true "setting" flag in the "UnitPreference"
 * preferences makes applyBackground copy LockerModeFragment.lastCropFile into bgFile and point the
 * AppSettings wallpaper path at it. The preference listener is registered in onCreate and also
 * called once by hand, so a flag set while this screen was not running is handled at startup.
 */
package com.elterio.clock.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.drawer.arrow.ArrowDrawable;
import com.drawer.arrow.ArrowDrawerToggle;
import com.elterio.clock.R;
import com.elterio.clock.fragment.LockerModeFragment;
import com.elterio.clock.fragment.MainStageFragment;
import com.elterio.clock.service.LockerService;
import com.elterio.clock.config.AppSettings;
import com.elterio.clock.util.AppLinks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class MainStageActivity extends FragmentActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Set in onCreate to a file in the app's private "enyaBG" directory. bgUri is its file Uri.
	 */
	public static File bgFile = null;
	public static Uri bgUri = null;
	public static Boolean bgExists = false;
	public static Boolean pendingCopy = false;
	private SharedPreferences prefs;
	private DrawerLayout drawerLayout;
	private ArrowDrawerToggle drawerToggle;
	private ArrowDrawable drawerArrow;
	private FragmentManager fragmentManager;
	private Fragment contentFragment;
	private AppSettings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File storage = getDir("enyaBG", Context.MODE_PRIVATE);
		bgFile = new File(storage, "enya.jpg");
		try {
			// createNewFile returns true when it had to create the file, which is then empty, so
			// bgExists is false. It returns false when the file was already there, so bgExists is
			// true.
			if (bgFile.createNewFile()) {
				bgExists = false;
			} else {
				bgExists = true;
			}
		} catch (IOException e) {
			throw new RuntimeException("error", e);
		}

		bgUri = Uri.fromFile(bgFile);

		settings = AppSettings.getInstance(this);

		prefs = getSharedPreferences("UnitPreference", MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);
		// A null key stands for "no particular key": this runs the flag check and applyBackground
		// once at start.
		this.onSharedPreferenceChanged(prefs, null);
		setContentView(R.layout.activity_main);
		setupDrawer();
		startService(new Intent(this, LockerService.class));
	}

	private void setupDrawer() {
		fragmentManager = getSupportFragmentManager();
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		contentFragment = new MainStageFragment();
		fragmentTransaction.replace(R.id.rl_fragment_container, contentFragment);
		fragmentTransaction.commit();
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerArrow = new ArrowDrawable(this) {

			@Override
			public boolean isLayoutRtl() {
				return false;
			}
		};
		drawerToggle = new ArrowDrawerToggle(this, drawerLayout,
				drawerArrow, R.string.drawer_open, R.string.drawer_close) {
			
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				invalidateOptionsMenu();
			}
			
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				invalidateOptionsMenu();
			}
		};

		drawerLayout.setDrawerListener(drawerToggle);
		drawerToggle.syncState();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// The flag is consumed: bgExists and pendingCopy are set so applyBackground copies. The
		// flag is then written back as false so the copy is not triggered again.
		if(prefs.getBoolean("setting", false)) {
			MainStageActivity.bgExists = false;
			MainStageActivity.pendingCopy = true;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("setting", false);
			editor.commit();
		}
		applyBackground();
	}

	public void applyBackground() {
		// Copies only when both conditions hold. For example, after the flag was seen, bgExists is
		// false and pendingCopy is true, so the crop file goes into bgFile. Both flags are then
		// flipped, the source is deleted, and the wallpaper path is set to bgFile.
		if (bgExists == false && pendingCopy) {
			try {
				this.copyFile(LockerModeFragment.lastCropFile, bgFile);
			} catch (IOException e) {
				throw new RuntimeException("error", e);
			}
			MainStageActivity.bgExists = true;
			MainStageActivity.pendingCopy = false;
			LockerModeFragment.lastCropFile.delete();
			settings.setWallpaperPath(bgFile.toString());
		}
	}

	/**
	 * Moves the whole source with a single transferTo from position 0. Opening dst with
	 * FileOutputStream truncates it first, so the old background is overwritten. Both channels are
	 * closed in finally.
	 */
	public void copyFile(File src, File dst) throws IOException {
		FileChannel inChannel = new FileInputStream(src).getChannel();
		FileChannel outChannel = new FileOutputStream(dst).getChannel();
		try {
			inChannel.transferTo(0, inChannel.size(), outChannel);
		} finally {
			if (inChannel != null)
				inChannel.close();
			if (outChannel != null)
				outChannel.close();
		}
	}

	@Override
	public void onBackPressed() {
		// 返回时销毁进程
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle handles the home/arrow item first and opens or closes the drawer.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Feedback, rate and help start their targets, and every item then also goes to the base
		// class.
		switch (item.getItemId()) {
		case R.id.menu_feedback:
			AppLinks.openGooglePlus(this);
			break;
		case R.id.menu_rate:
			AppLinks.openMarket(this, getPackageName());
			break;
		case R.id.menu_help:
			startActivity(new Intent(this, HelpActivity.class));
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncing again after restore makes the arrow match the drawer's restored open or closed
		// state.
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The toggle needs configuration changes passed on to refresh its drawable.
		drawerToggle.onConfigurationChanged(newConfig);
	}
}
