/*
 * Splash screen. It goes full screen and hides the navigation bar when one exists, plays a short
 * sound, and shows the wallpaper saved in AppSettings as its background. After 1200 ms it opens
 * MainStageActivity and finishes. onDestroy removes the pending navigation, so leaving the splash
 * early does not open the main screen later.
 */
package com.elterio.clock.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.elterio.clock.R;
import com.elterio.clock.config.AppSettings;
import com.elterio.clock.util.UiUtils;

/**
 * LogoActivity
 */
public class LogoActivity extends Activity {

	private MediaPlayer player;
	private Handler handler;
	/**
	 * Posted once in onCreate and removed in onDestroy.
	 */
	private Runnable navigateRunnable = new Runnable() {
		@Override
		public void run() {
			navigateToMain();
		}
	};

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Sticky immersive flags keep the navigation bar hidden; swiping from the edge only shows
		// it for a while.
		if (UiUtils.hasNavigationBar(getResources())) {
			getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}

		AppSettings settings = AppSettings.getInstance(this);
		setContentView(R.layout.aa_activity_logo);
		playIntroSound();
		RelativeLayout logoBg = (RelativeLayout) findViewById(R.id.logo_bg);
		Bitmap bm;
		String path = settings.getWallpaperPath();
		// built-in wallpapers are stored as drawable resource names
		if (!path.startsWith("aa_default_bg")) {
			bm = BitmapFactory.decodeFile(path);
		} else {
			// The stored name is looked up as a drawable resource in this app's package.
			int resid = getResources().getIdentifier(path, "drawable", getPackageName());
			bm = BitmapFactory.decodeResource(getResources(), resid);
		}
		logoBg.setBackground(new BitmapDrawable(getResources(), bm));
		handler = new Handler();
		// The main screen opens 1200 ms after the splash is created.
		handler.postDelayed(navigateRunnable, 1200);
	}

	protected void navigateToMain() {
		startActivity(new Intent(this, MainStageActivity.class));
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	private void playIntroSound() {
		player = MediaPlayer.create(this, R.raw.hello);
		// The player releases itself when the sound ends and clears the field.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				player.stop();
				player.release();
				player = null;
			}
		});
		player.start();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(navigateRunnable);
		super.onDestroy();
	}

}
