/*
 * Puts the locker UI on screen as a full-screen system window above other apps and takes it down
 * again. A single shared instance holds the WindowManager, the settings and a LockerLayout that is
 * built lazily on the first show. The layout's root view is added with one of two prepared
 * LayoutParams, chosen by the full-screen setting. The shown flag guards adding and removing, and
 * both dismissal paths also finish any current DismissActivity and may play the unlock sound.
 * reload rebuilds the LockerLayout, and pause and resume forward to SimpleLockerPage's sliding.
 */
package com.elterio.clock.locker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.elterio.clock.activity.DismissActivity;
import com.elterio.clock.config.AppSettings;
import com.elterio.clock.util.UiUtils;

import java.io.IOException;

/**
 * 启动锁屏的逻辑
 */
public class AlarmOverlay implements LockerLayout.UnlockListener {

	/**
	 * Window params for the normal and full-screen cases, built once in the constructor. The
	 * full-screen set uses TYPE_SYSTEM_ERROR instead of TYPE_SYSTEM_ALERT.
	 */
	private WindowManager.LayoutParams params;
	private WindowManager.LayoutParams systemParams;
	/**
	 * True while overlayView is attached. show, dismiss and onLockerDismissed all check it, so the
	 * view is never added or removed twice.
	 */
	private boolean shown;
	private View overlayView;
	private static AlarmOverlay instance;

	/**
	 * Base flags shared by both param sets. applyFlags adds more flags on top of these.
	 */
	public static int windowFlags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
			| WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;

	private Context context;
	private WindowManager windowManager;
    private AppSettings settings;
	private LockerLayout controller;
    /**
     * Set when playback starts and cleared on completion, so an unlock that happens while a sound
     * is still playing does not start a second one.
     */
    private boolean soundPlaying;

	/**
	 * The context passed to the first getInstance call is kept for the life of the singleton.
	 * Contexts from later calls are ignored.
	 */
	private AlarmOverlay(Context context) {
		this.shown = false;
		this.soundPlaying = false;
		this.params = createParams();
		this.systemParams = createSystemParams();
		this.context = context;
		this.windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
        this.settings = AppSettings.getInstance(context);
	}

	/**
	 * Creates the single instance on the first call, checking again under the class lock so that
	 * two threads cannot both create one.
	 */
	public static AlarmOverlay getInstance(Context context) {
		if (instance == null) {
			synchronized (AlarmOverlay.class) {
				if (instance == null) {
					instance = new AlarmOverlay(context);
				}
			}
		}
		return instance;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void show() {
		// The LockerLayout is kept between shows, so its pages are set up only once unless reload
		// replaces it.
		if (controller == null){
			controller = new LockerLayout(context);
			controller.setUnlockListener(this);
            controller.setupPages();
		}
		if (!shown) {
			shown = true;
			overlayView = controller.getRootView();
            // The full-screen setting is read on every show, so a change takes effect the next
            // time the view is added.
            if(settings.isFullScreen()){
                windowManager.addView(overlayView, systemParams);
            }else {
                windowManager.addView(overlayView, params);
            }
			// The navigation bar is hidden with sticky immersive flags only on devices that report
			// having one.
			if (UiUtils.hasNavigationBar(context.getResources()))
				overlayView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				);
            controller.showClockPage();
		}else{
            // When the overlay is already shown, the layout is only returned to its clock page and
            // the view is not added again.
            controller.resetToClockPage();
        }
	}

	/**
	 * Adds hardware acceleration to the given params, plus a translucent status bar from KitKat
	 * on. It changes and returns the same object it was given.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static WindowManager.LayoutParams applyFlags(
			WindowManager.LayoutParams params) {
		int extraFlags;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			extraFlags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		else
			extraFlags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

		params.flags |= extraFlags;

		return params;
	}

	/**
	 * Performs the same teardown as dismiss(false): finishes the registered DismissActivity if
	 * there is one, removes the view and plays the unlock sound. It does nothing when the overlay
	 * is not shown.
	 */
	@Override
	public void onLockerDismissed() {
        if(shown) {
			Activity activity = DismissActivity.getCurrent();
			if (activity != null) activity.finish();
            shown = false;
            windowManager.removeView(overlayView);
            playSound();
            System.gc();
        }
    }

	/**
	 * With skipSound true the overlay is removed silently. The call does nothing when the overlay
	 * is not shown.
	 */
	public void dismiss(boolean skipSound) {
		if (shown) {
			Activity activity = DismissActivity.getCurrent();
			if (activity != null) activity.finish();
			shown = false;
			windowManager.removeView(overlayView);
			if(!skipSound) playSound();
			System.gc();
		}
	}

    public static WindowManager.LayoutParams createParams() {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                windowFlags,
                PixelFormat.TRANSPARENT);

        // Locks the window to portrait and pins it to the top, the same as the system-error
        // variant below.
        p.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		WindowManager.LayoutParams paramsResult = applyFlags(p);
		paramsResult.gravity = Gravity.TOP;
        return paramsResult;
    }

    public static WindowManager.LayoutParams createSystemParams() {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                windowFlags,
                PixelFormat.TRANSPARENT);

        p.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		WindowManager.LayoutParams paramsResult = applyFlags(p);
		paramsResult.gravity = Gravity.TOP;
        return paramsResult;
    }
    
    /**
     * 重新创建锁屏控制器
     */
    public void reload() {
    	// Drops the current LockerLayout and builds a new one with the same listener and pages, so
    	// later shows use the new layout.
    	controller = null;
    	System.gc();
    	controller = new LockerLayout(context);
		controller.setUnlockListener(this);
        controller.setupPages();
    }

	/**
	 * Forwards to SimpleLockerPage's static sliding state rather than to this instance's
	 * controller.
	 */
	public void pause(){
		SimpleLockerPage.stopSliding();
	}

	public void resume(){
		SimpleLockerPage.startSliding();
	}

	/**
	 * 播放声音
	 */
	public void playSound() {
        if (!soundPlaying) {
            String path = settings.getUnlockSound();
            // When the unlock-sound setting is null, no sound is played.
            if (path != null) {
                final MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(context, Uri.parse(path));
                    AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    // A silent ring volume skips playback, and the player is released straight
                    // away.
                    if (audioService.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                        // The volume is 1 minus half of log base 50 of 25. log50(25) is about
                        // 0.823 and half of it is about 0.411, giving about 0.589 on both
                        // channels.
                        final float log = (float) (Math.log(25) / Math.log(50) / 2);
                        mediaPlayer.setVolume(1 - log, 1 - log);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                        // On completion the flag is cleared and the player is stopped and
                        // released, so each sound uses its own player.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                soundPlaying = false;
                                mediaPlayer.stop();
                                mediaPlayer.release();
                            }
                        });
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        soundPlaying = true;
                    } else {
                        mediaPlayer.release();
                    }
                } catch (IOException ignored) {
                    // If setting the source or preparing fails, the player is released and
                    // soundPlaying stays false, because it is only set after start.
                    mediaPlayer.release();
                }
            }
        }
	}
}
