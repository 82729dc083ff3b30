/*
 * Single shared store for the app's preferences, backed by the "common_config" SharedPreferences
 * file. Each getter reads one key and supplies a default when the key is absent. Most setters
 * commit the new value synchronously and then call reload on the AlarmOverlay instance, so the
 * overlay picks up the change at once. The two password setters write without that reload. Callers
 * reach the object only through getInstance.
 */
package com.elterio.clock.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;

import com.elterio.clock.R;
import com.elterio.clock.locker.AlarmOverlay;
import com.elterio.clock.util.TimeUtils;

public class AppSettings {
  /**
   * Opened once in the constructor with the flags from getPreferenceMode.
   */
  private SharedPreferences prefs;
  /**
   * The context from the first getInstance call, used for string defaults and for
   * AlarmOverlay.getInstance.
   */
  private Context context;

  /**
   * Created lazily by getInstance and shared from then on.
   */
  private static AppSettings instance;

  private AppSettings(Context context) {
    prefs = context.getSharedPreferences("common_config", getPreferenceMode());
    this.context = context;
  }

  /**
   * The unsynchronized test avoids locking once the instance exists. The second test inside the
   * lock stops two threads that both saw null from each building one. Only the context from the
   * first call is kept, and later arguments are ignored.
   */
  public static AppSettings getInstance(Context context) {
    if (null == instance) {
      synchronized (AppSettings.class) {
        if (null == instance) instance = new AppSettings(context);
      }
    }
    return instance;
  }

  public boolean isServiceEnabled() {
    return prefs.getBoolean("service_enable", true);
  }

  public void setServiceEnabled(final boolean b) {
    // commit() writes synchronously and returns only afterwards, so the reload that follows reads
    // the new value; every reloading setter below keeps this order.
    prefs.edit().putBoolean("service_enable", b).commit();
    AlarmOverlay.getInstance(context).reload();
  }

  public String getWallpaperPath() {
    // The default is a drawable resource name rather than a file path. Readers treat any value
    // starting with "aa_default_bg" as a resource name and anything else as a file to decode.
    return prefs.getString("wallpaper_path", "aa_default_bg");
  }

  public void setWallpaperPath(final String s) {
    prefs.edit().putString("wallpaper_path", s).commit();
    AlarmOverlay.getInstance(context).reload();
  }

  public int getFontSize() {
    // Returns 1 when nothing is stored; the radio-group getters below likewise return fixed
    // defaults (scale 3, speed 2, quantity 2, delay 1, gravity 0).
    return prefs.getInt("fontsizeradiogroup", 1);
  }

  public void setFontSize(final int s) {
    prefs.edit().putInt("fontsizeradiogroup", s).commit();
    AlarmOverlay.getInstance(context).reload();
  }

  public String getUnlockSound() {
    // Null is returned when no sound has been stored.
    return prefs.getString("unlock_sound", null);
  }

  public void setUnlockSound(final String s) {
    prefs.edit().putString("unlock_sound", s).commit();
    AlarmOverlay.getInstance(context).reload();
  }

  public boolean isFullScreen() {
    return prefs.getBoolean("full_screen", false);
  }

  public void setFullScreen(final boolean b) {
    prefs.edit().putBoolean("full_screen", b).commit();
    AlarmOverlay.getInstance(context).reload();
  }

  public boolean isLogoShown() {
    return prefs.getBoolean("logo_show_hide", true);
  }

  public void setLogoShown(final boolean b) {
    prefs.edit().putBoolean("logo_show_hide", b).commit();
    AlarmOverlay.getInstance(context).reload();
  }

  public boolean isBackgroundShown() {
    return prefs.getBoolean("bg_show_hide", true);
  }

  public void setBackgroundShown(final boolean b) {
    prefs.edit().putBoolean("bg_show_hide", b).commit();
    AlarmOverlay.getInstance(context).reload();
  }

  public int getScale() {
    return prefs.getInt("scale_radiogroup", 3);
  }

  public void setScale(final int i) {
    prefs.edit().putInt("scale_radiogroup", i).commit();
    AlarmOverlay.getInstance(context).reload();
  }

  public int getSpeed() {
    return prefs.getInt("speed_radiogroup", 2);
  }

  public void setSpeed(final int i) {
    prefs.edit().putInt("speed_radiogroup", i).commit();
    AlarmOverlay.getInstance(context).reload();
  }

  public int getQuantity() {
    return prefs.getInt("quantity_radiogroup", 2);
  }

  public void setQuantity(final int i) {
    prefs.edit().putInt("quantity_radiogroup", i).commit();
    AlarmOverlay.getInstance(context).reload();
  }

  public int getDelay() {
    return prefs.getInt("delay_radiogroup", 1);
  }

  public void setDelay(final int i) {
    prefs.edit().putInt("delay_radiogroup", i).commit();
    AlarmOverlay.getInstance(context).reload();
  }

  public int getGravity() {
    return prefs.getInt("gravity_radiogroup", 0);
  }

  public void setGravity(final int i) {
    prefs.edit().putInt("gravity_radiogroup", i).commit();
    AlarmOverlay.getInstance(context).reload();
  }

  public int getLockerScreenType() {
    return prefs.getInt("locker_screen_type", 0);
  }

  public void setLockerScreenType(final int i) {
    prefs.edit().putInt("locker_screen_type", i).commit();
    AlarmOverlay.getInstance(context).reload();
  }

  public int getLockerModeType() {
    return prefs.getInt("locker_mode_type", 0);
  }

  public void setLockerModeType(final int i) {
    prefs.edit().putInt("locker_mode_type", i).commit();
    AlarmOverlay.getInstance(context).reload();
  }

  public int getSlidingSpeed() {
    return prefs.getInt("sliding_speed", 2000);
  }

  public String getSlideUnlockText() {
    // The default is read from resources on each call, so it follows the current locale until the
    // user stores a text.
    return prefs.getString("slide_unlock_text", context.getString(R.string.slide_to_unlock_string));
  }

  public void setSlideUnlockText(final String s) {
    prefs.edit().putString("slide_unlock_text", s).commit();
    AlarmOverlay.getInstance(context).reload();
  }

  public int getSlideUnlockTextColor() {
    return prefs.getInt("slide_unlock_text_color", Color.WHITE);
  }

  public void setSlideUnlockTextColor(final int color) {
    prefs.edit().putInt("slide_unlock_text_color", color).commit();
    AlarmOverlay.getInstance(context).reload();
  }
  
  //数字图案密码
  public String getDigitalPassword(){
	 // Null until a password is saved; UnlockSettingsFragment treats null or empty as no password.
	 // CreatePasswordFragment stores the HashUtils.md5 output here, not the typed digits.
	 return prefs.getString("digital_password", null);	 
  }
  
  public void setDigitalPassword(String password){	  
	  prefs.edit().putString("digital_password", password).commit();
	  
  }
  
  //手势图案密码
  public String getPatternPassword(){
	  return prefs.getString("pattern_password", null);	 
  }
  
  public void setPatternPassword(String password){	  
	  // Passing null removes the key, so getPatternPassword then returns its null default;
	  // CreatePasswordFragment does this whenever a digital password is set.
	  prefs.edit().putString("pattern_password", password).commit();
	  
  }
  
  
  //保存数字密码背景轮廓的颜色
  public void setDigitalContour(int contour){
	  // Stores an index into IconIds.iconIds, not a color. UnlockSettingsFragment writes the
	  // position of the chosen id and reads IconIds.iconIds[getDigitalContour()], so the value
	  // must stay inside that array.
	  prefs.edit().putInt("digital_contour", contour).commit();   
	  AlarmOverlay.getInstance(context).reload();
  }
  
  public int getDigitalContour(){
	 // Returns 0, the first index, when unset.
	 return prefs.getInt("digital_contour", 0);
  }
  
  public int getNameImageContour(){
	 return prefs.getInt("name_image_contour", 0);
  }
  
  //保存手势密码的颜色
  public void setPatternColor(int color){
	  prefs.edit().putInt("pattern_color", color).commit();   
	  AlarmOverlay.getInstance(context).reload();
  }
  
  public int getPatternColor(){
	 return prefs.getInt("pattern_color", Color.WHITE);
  }
  
  public boolean isWidgetTimeEnabled() {
    // All four widget flags default to true, so each widget is enabled until switched off.
    return prefs.getBoolean("widget_time", true);
  }

  public void setWidgetTimeEnabled(final boolean b) {
    prefs.edit().putBoolean("widget_time", b).commit();
    AlarmOverlay.getInstance(context).reload();
  }
  
  public boolean isWidgetSentenceEnabled() {
    return prefs.getBoolean("widget_sentence", true);
  }

  public void setWidgetSentenceEnabled(final boolean b) {
    prefs.edit().putBoolean("widget_sentence", b).commit();
    AlarmOverlay.getInstance(context).reload();
  }
  
  public boolean isWidgetCountdownEnabled() {
    return prefs.getBoolean("widget_countdown", true);
  }

  public void setWidgetCountdownEnabled(final boolean b) {
    prefs.edit().putBoolean("widget_countdown", b).commit();
    AlarmOverlay.getInstance(context).reload();
  }

  public boolean isWidgetTimingEnabled() {
    return prefs.getBoolean("widget_timing", true);
  }

  public void setWidgetTimingEnabled(final boolean b) {
    prefs.edit().putBoolean("widget_timing", b).commit();
    AlarmOverlay.getInstance(context).reload();
  }
  
  public String getWidgetSentenceContent() {
    return prefs.getString("widget_sentence_content", context.getString(R.string.widget_sentence_content_default));
  }

  public void setWidgetSentenceContent(final String s) {
    prefs.edit().putString("widget_sentence_content", s).commit();
    AlarmOverlay.getInstance(context).reload();
  }
  
  public String getWidgetCountdownContent() {
    return prefs.getString("widget_countdown_content", context.getString(R.string.widget_countdown_content_default));
  }

  public void setWidgetCountdownContent(final String s) {
    prefs.edit().putString("widget_countdown_content", s).commit();
    AlarmOverlay.getInstance(context).reload();
  }
  
  public long getWidgetCountdownTimestamp() {
    // The default is computed by TimeUtils.nextDayStart() on every call, so until a timestamp is
    // stored the returned value can change between calls.
    return prefs.getLong("widget_countdown_timestamp", TimeUtils.nextDayStart());
  }

  public void setWidgetCountdownTimestamp(final long l) {
    prefs.edit().putLong("widget_countdown_timestamp", l).commit();
    AlarmOverlay.getInstance(context).reload();
  }
  
  public String getWidgetTimingContent() {
    return prefs.getString("widget_timing_content", context.getString(R.string.widget_timing_content_default));
  }

  public void setWidgetTimingContent(final String s) {
    prefs.edit().putString("widget_timing_content", s).commit();
    AlarmOverlay.getInstance(context).reload();
  }
  
  public long getWidgetTimingTimestamp() {
    // As with the countdown timestamp, the default is recomputed by TimeUtils.todayStart() on each
    // call until a value is stored.
    return prefs.getLong("widget_timing_timestamp", TimeUtils.todayStart());
  }

  public void setWidgetTimingTimestamp(final long l) {
    prefs.edit().putLong("widget_timing_timestamp", l).commit();
    AlarmOverlay.getInstance(context).reload();
  }

  public int getWidgetTimeColor() {
    // Every widget color defaults to Color.WHITE.
    return prefs.getInt("widget_time_color", Color.WHITE);
  }

  public void setWidgetTimeColor(final int i) {
    prefs.edit().putInt("widget_time_color", i).commit();
    AlarmOverlay.getInstance(context).reload();
  }
  
  public int getWidgetSentenceColor() {
    return prefs.getInt("widget_sentence_color", Color.WHITE);
  }

  public void setWidgetSentenceColor(final int i) {
    prefs.edit().putInt("widget_sentence_color", i).commit();
    AlarmOverlay.getInstance(context).reload();
  }
  
  public int getWidgetCountdownColor() {
    return prefs.getInt("widget_countdown_color", Color.WHITE);
  }

  public void setWidgetCountdownColor(final int i) {
    prefs.edit().putInt("widget_countdown_color", i).commit();
    AlarmOverlay.getInstance(context).reload();
  }
  
  public int getWidgetTimingColor() {
    return prefs.getInt("widget_timing_color", Color.WHITE);
  }

  public void setWidgetTimingColor(final int i) {
    prefs.edit().putInt("widget_timing_color", i).commit();
    AlarmOverlay.getInstance(context).reload();
  }

  /**
   * MODE_MULTI_PROCESS is added only on API levels above FROYO. It makes the preferences re-check
   * the file when another process has written it.
   */
  public static int getPreferenceMode() {
    int mode = Context.MODE_PRIVATE;
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) mode |= Context.MODE_MULTI_PROCESS;
    return mode;
  }
}
