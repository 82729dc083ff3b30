package com.drawer.arrow;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

/**
 * Small working replacement for the drawer toggle the app used: keeps an ArrowDrawable on the
 * action bar's home-as-up indicator and moves it with the drawer.
 */
public class ArrowDrawerToggle implements DrawerLayout.DrawerListener {

	private Activity activity;
	private DrawerLayout drawerLayout;
	private ArrowDrawable arrow;

	/**
	 * openRes and closeRes, the strings describing the drawer's actions, are not used.
	 */
	public ArrowDrawerToggle(Activity activity, DrawerLayout drawerLayout, ArrowDrawable arrow,
			int openRes, int closeRes) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		this.arrow = arrow;
	}

	/**
	 * Shows the arrow on the action bar, as an arrow when the start drawer is open and as bars
	 * when it is closed.
	 */
	public void syncState() {
		arrow.setProgress(drawerLayout.isDrawerOpen(GravityCompat.START) ? 1 : 0);
		activity.getActionBar().setHomeAsUpIndicator(arrow);
	}

	/**
	 * The action bar's home item opens the start drawer, or closes it when it is open; other items
	 * are left to the caller.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != android.R.id.home) {
			return false;
		}
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else {
			drawerLayout.openDrawer(GravityCompat.START);
		}
		return true;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		syncState();
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		arrow.setProgress(slideOffset);
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		arrow.setProgress(1);
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		arrow.setProgress(0);
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}
}
