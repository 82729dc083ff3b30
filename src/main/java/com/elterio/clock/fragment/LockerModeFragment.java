/*
 * Settings screen for the lock screen: it binds the checkboxes and rows of its layout to
 * AppSettings, and every tap goes through the one onClick switch. A tap either writes a preference
 * directly, opens a radio dialog that stores the chosen index, or launches another activity. Two
 * launches come back through onActivityResult by request code: 1 for the unlock-sound ringtone
 * picker and 39 for the wallpaper crop, whose output path is kept in cropPath across recreation.
 * Interstitial, banner and native ads load once, when the view is first built, and the banner
 * follows the fragment's resume, pause and destroy calls.
 */
package com.elterio.clock.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.elterio.clock.R;
import com.elterio.clock.activity.CropActivity;
import com.elterio.clock.activity.PreViewActivity;
import com.elterio.clock.activity.PreViewWidgetActivity;
import com.elterio.clock.config.AppSettings;
import com.elterio.clock.service.LockerService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * 交互模式
 *
 */
public class LockerModeFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Built once in onCreateView and handed back on later calls, so bound views, listeners and
	 * loaded ads outlive a recreation of the fragment's view.
	 */
	private View rootView;
	/**
	 * Assigned in onCreate, which runs before onCreateView, so bindViews and every click handler
	 * can read it.
	 */
	private AppSettings prefs;
	/**
	 * Current-type markers; updateFlags keeps at most one of them visible.
	 */
	private ImageView noneFlagImage,digitalFlagImage,patternFlagImage;
	/**
	 * Set to null once the ad is closed, so the finished ad is not kept.
	 */
	private InterstitialAd interstitialAd;
	private AdView bannerAdView;
	/**
	 * Filled from the display by cropWallpaper just before it launches the crop screen.
	 */
	private int screenWidth,screenHeight;
    private String cropPath;
    /**
     * Static, so every instance shares it and it outlives the fragment; only a successful crop
     * sets it, and nothing here clears it.
     */
    public static File lastCropFile = null;
    
    // StartApp
    private StartAppNativeAd nativeAd;
    /**
     * Each slot holds the native ad at its list position; while a slot is null, its click handler
     * does nothing.
     */
    private NativeAdDetails stappADetails = null;
    private NativeAdDetails stappBDetails = null;
    private NativeAdDetails stappCDetails = null;
    private LinearLayout stappALayout,stappBLayout,stappCLayout;
    private ImageView stappAImage,stappBImage,stappCImage;
    private TextView stappATitle,stappBTitle,stappCTitle;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Created here rather than with the view, because adEventListener reads it when ads
		// arrive.
		nativeAd = new StartAppNativeAd(getActivity());
		prefs = AppSettings.getInstance(getActivity());
		// Restores the crop prefix so that a crop result arriving after recreation can still
		// rebuild the output file name.
		if (savedInstanceState != null) {
			cropPath = savedInstanceState.getString("cropPath");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cropPath", cropPath);
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A cached view may still belong to its old parent, and it must be detached before it can
		// be returned and attached again.
		if(rootView != null){
			((ViewGroup)rootView.getParent()).removeAllViews();
		}else{
			rootView = inflater.inflate(R.layout.fragment_locker_mode, container, false);
			bindViews();
			
			// The spinner stays up until the interstitial either loads or fails; both callbacks
			// hide it.
			final RelativeLayout progressLayout = (RelativeLayout) rootView.findViewById(R.id.progress_layout);
			progressLayout.setVisibility(View.VISIBLE);
			interstitialAd = new InterstitialAd(getActivity());
			interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new AdListener() {
				
				@Override
				public void onAdLoaded(){
					// The interstitial is shown as soon as it has loaded, with no user action.
					interstitialAd.show();
					progressLayout.setVisibility(View.GONE);
				}
				
				@Override
				public void onAdFailedToLoad(int errorCode) {
					progressLayout.setVisibility(View.GONE);
				}
				
				@Override
				public void onAdClosed(){
					interstitialAd = null;
				}
			});
			
			bannerAdView = new AdView(getActivity()); 
			bannerAdView.setAdSize(AdSize.BANNER);
			bannerAdView.setAdUnitId("YOUR_ADMOB_BANNER_ID");
			((LinearLayout)rootView.findViewById(R.id.ad_view)).addView(bannerAdView);
			// The same AdRequest built for the interstitial is reused for the banner.
			bannerAdView.loadAd(adRequest);
            
			// The SDK is initialised before the native ad request below.
			StartAppSDK.init(getActivity(), "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", false);
			// Asks for up to three ads, one for each of the three slots bound in bindViews.
			nativeAd.loadAd( new NativeAdPreferences()
			       .setAdsNumber(3)
			       .setAutoBitmapDownload(true)
			       .setPrimaryImageSize(4)
				   , adEventListener );
		}
		
		return rootView;
	}
	
	private AdEventListener adEventListener = new AdEventListener() {
    	@Override
    	public void onReceiveAd(Ad ad) {
    		// All three slots are shown even if fewer ads arrive; a slot without an ad keeps its
    		// layout's default image and title.
    		stappALayout.setVisibility(View.VISIBLE);
    		stappBLayout.setVisibility(View.VISIBLE);
    		stappCLayout.setVisibility(View.VISIBLE);
    		
    		ArrayList<NativeAdDetails> ads = nativeAd.getNativeAds(); // get NativeAds list
    		// The size checks fill slots in order, so a list of two ads fills A and B and leaves C
    		// null.
    		if(ads.size() > 0){
    			stappADetails = ads.get(0);
    		}
    		if(ads.size() > 1){
    			stappBDetails = ads.get(1);
    		}
    		if(ads.size() > 2){
    			stappCDetails = ads.get(2);
    		}
    		
    		// Only a filled slot records an impression and shows the ad's bitmap and title.
    		if(stappADetails != null){
    			// Send Impression
    			stappADetails.sendImpression(getActivity());
    			stappAImage.setImageBitmap(stappADetails.getImageBitmap());
    			stappATitle.setText(stappADetails.getTitle());
    		}
    		
    		if(stappBDetails != null){
    			stappBDetails.sendImpression(getActivity());
    			stappBImage.setImageBitmap(stappBDetails.getImageBitmap());
    			stappBTitle.setText(stappBDetails.getTitle());
    		}
    		
    		if(stappCDetails != null){
    			stappCDetails.sendImpression(getActivity());
    			stappCImage.setImageBitmap(stappCDetails.getImageBitmap());
    			stappCTitle.setText(stappCDetails.getTitle());
    		}
    	}
    	@Override
    	public void onFailedToReceiveAd(Ad ad) {
    	}

    };
    
    /**
     * Checkboxes get OnClickListener rather than a checked-change listener, so the setChecked
     * calls that load stored values here never trigger a save.
     */
    private void bindViews(){
    	CheckBox checkEnableLock = (CheckBox) rootView.findViewById(R.id.lock_id_enable_lock);
    	checkEnableLock.setOnClickListener(this);
    	checkEnableLock.setChecked(prefs.isServiceEnabled());
    	
    	CheckBox checkLogo = (CheckBox) rootView.findViewById(R.id.lock_id_logo);
    	checkLogo.setOnClickListener(this);
    	checkLogo.setChecked(prefs.isLogoShown());
    	
    	rootView.findViewById(R.id.lock_type_none).setOnClickListener(this);
    	rootView.findViewById(R.id.lock_type_digital).setOnClickListener(this);
    	rootView.findViewById(R.id.lock_type_pattern).setOnClickListener(this);
    	rootView.findViewById(R.id.lock_id_preview).setOnClickListener(this);
    	rootView.findViewById(R.id.disable_system_lock).setOnClickListener(this);
    	rootView.findViewById(R.id.lock_id_wallpaper).setOnClickListener(this);
    	rootView.findViewById(R.id.lock_id_widget).setOnClickListener(this);
    	rootView.findViewById(R.id.lock_id_unlock_sound).setOnClickListener(this);
    	rootView.findViewById(R.id.lock_id_font_size).setOnClickListener(this);
    	
    	CheckBox checkFullscreen = (CheckBox) rootView.findViewById(R.id.lock_id_fullscreen);
    	checkFullscreen.setOnClickListener(this);
    	checkFullscreen.setChecked(prefs.isFullScreen());
    	
    	noneFlagImage = (ImageView) rootView.findViewById(R.id.current_flag_none);
    	digitalFlagImage = (ImageView) rootView.findViewById(R.id.current_flag_digital);
    	patternFlagImage = (ImageView) rootView.findViewById(R.id.current_flag_pattern);
    	
    	// BG MODE
    	CheckBox checkBGShowHide = (CheckBox) rootView.findViewById(R.id.bg_showhide);
    	checkBGShowHide.setOnClickListener(this);
    	checkBGShowHide.setChecked(prefs.isBackgroundShown());
    	
    	rootView.findViewById(R.id.bg_scale).setOnClickListener(this);
    	rootView.findViewById(R.id.bg_speed).setOnClickListener(this);
    	rootView.findViewById(R.id.bg_quantity).setOnClickListener(this);
    	rootView.findViewById(R.id.bg_delay).setOnClickListener(this);
    	rootView.findViewById(R.id.bg_gravity).setOnClickListener(this);
    	
    	// StartApp
    	stappALayout = (LinearLayout) rootView.findViewById(R.id.stapp_a_layout);
    	stappALayout.setOnClickListener(this);
    	stappATitle = (TextView) rootView.findViewById(R.id.stapp_a_title);
    	stappAImage = (ImageView) rootView.findViewById(R.id.stapp_a_mainimg);
    	
    	stappBLayout = (LinearLayout) rootView.findViewById(R.id.stapp_b_layout);
    	stappBLayout.setOnClickListener(this);
    	stappBTitle = (TextView) rootView.findViewById(R.id.stapp_b_title);
    	stappBImage = (ImageView) rootView.findViewById(R.id.stapp_b_mainimg);
    	
    	stappCLayout = (LinearLayout) rootView.findViewById(R.id.stapp_c_layout);
    	stappCLayout.setOnClickListener(this);
    	stappCTitle = (TextView) rootView.findViewById(R.id.stapp_c_title);
    	stappCImage = (ImageView) rootView.findViewById(R.id.stapp_c_mainimg);
    }
   
    
    /**
     * Type 0 is none, 1 is digital and 2 is pattern; any other stored value leaves all three
     * markers unchanged.
     */
    private void updateFlags(){
    	if(prefs.getLockerModeType() == 0){
    		noneFlagImage.setVisibility(View.VISIBLE);
    		digitalFlagImage.setVisibility(View.GONE);
    		patternFlagImage.setVisibility(View.GONE);
    	}else if(prefs.getLockerModeType() == 1){
    		noneFlagImage.setVisibility(View.GONE);
    		digitalFlagImage.setVisibility(View.VISIBLE);
    		patternFlagImage.setVisibility(View.GONE);
    	}else if(prefs.getLockerModeType() == 2){
    		noneFlagImage.setVisibility(View.GONE);
    		digitalFlagImage.setVisibility(View.GONE);
    		patternFlagImage.setVisibility(View.VISIBLE);
    	}
    }
    
    private final int initialMode = 1;
    
    @Override
	public void onResume() {
		super.onResume();
		
		// Re-read on every resume so the marker matches the stored type after returning from the
		// screens launched here.
		updateFlags();
		if(bannerAdView != null){
			bannerAdView.resume();
		}
	}
    
    @Override
    public void onPause() {
    	// bannerAdView exists only after onCreateView has run, so each lifecycle call checks it
    	// for null.
    	if(bannerAdView != null){
    		bannerAdView.pause();
    	}
    	super.onPause();
    }

	@Override
	public void onDestroy() {
		if(bannerAdView != null){
			bannerAdView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lock_type_none:
			// Tapping the type that is already active only wobbles its marker and changes nothing.
			if(prefs.getLockerModeType() == 0){
				YoYo.with(Techniques.Wobble).duration(400).playOn(noneFlagImage);
			}else{
				// Switching to none clears both stored passwords before the type is set to 0.
				prefs.setDigitalPassword(null);
				prefs.setPatternPassword(null);
				prefs.setLockerModeType(0);
				updateFlags();
				Toast.makeText(getActivity(), getActivity().getString(R.string.clear_password), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.lock_type_digital:
			// Digital and pattern setup open only while the lock service is enabled; otherwise a
			// toast asks the user to enable it first.
			if(prefs.isServiceEnabled()){
				Intent intentDigital = new Intent(getActivity(), PreViewActivity.class);
				intentDigital.putExtra("params_data", 2);
				// params_data1 uses the same numbering as getLockerModeType: 1 for digital, 2 for
				// pattern.
				intentDigital.putExtra("params_data1", 1);
				getActivity().startActivity(intentDigital); 
			}else{
				Toast.makeText(getActivity(), getActivity().getString(R.string.check_screen), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.lock_type_pattern:
			if(prefs.isServiceEnabled()){
				Intent intentPattern = new Intent(getActivity(), PreViewActivity.class);
				intentPattern.putExtra("params_data", 2);
				intentPattern.putExtra("params_data1", 2);
				getActivity().startActivity(intentPattern);
			}else{
				Toast.makeText(getActivity(), getActivity().getString(R.string.check_screen), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.lock_id_enable_lock:
			// Read in the click callback, after the box has toggled, so this is the new state.
			boolean isChecked = ((CheckBox)v).isChecked();
			// Unchecking while a password type is set resets the type to none and clears both
			// passwords before the service flag is stored.
			if(!isChecked && prefs.getLockerModeType() != 0){
				prefs.setDigitalPassword(null);
				prefs.setPatternPassword(null);
				prefs.setLockerModeType(0);
				// Called directly to rerun updateFlags; it also resumes the banner, which is
				// already running.
				onResume();
				Toast.makeText(getActivity(), getString(R.string.clear_password), Toast.LENGTH_SHORT).show();
			}
			prefs.setServiceEnabled(isChecked);
			break;
		case R.id.lock_id_preview:
			if(prefs.isServiceEnabled()){
				// The start_preview extra asks LockerService to show the lock screen as a preview.
				Intent startLockScreenServiceIntent = new Intent(getActivity(), LockerService.class);
		        startLockScreenServiceIntent.putExtra("start_preview", true);	
		        getActivity().startService(startLockScreenServiceIntent);
			}else{
				Toast.makeText(getActivity(), getString(R.string.check_screen), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.disable_system_lock:
			// Opens the system screen for setting or removing the device's own lock.
			Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
			getActivity().startActivity(intent);
			break;
		case R.id.stapp_a_layout:
			if(stappADetails != null){
				stappADetails.sendClick(getActivity());	
			}
			break;
		case R.id.lock_id_fullscreen:
			boolean checkFullscreen = ((CheckBox) v).isChecked();
			prefs.setFullScreen(checkFullscreen);
			break;
		case R.id.lock_id_widget:
			Intent intentWidget = new Intent(getActivity(), PreViewWidgetActivity.class);
			getActivity().startActivity(intentWidget);
			break;
		case R.id.lock_id_font_size:
			showFontSizeDialog();
			break;
		case R.id.lock_id_unlock_sound:
			Intent intentSound = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intentSound.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
			intentSound.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Unlock Sound");
			// A null existing URI opens the picker with nothing preselected.
			intentSound.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);  
			// Request code 1 is matched in onActivityResult, which stores the picked sound.
			startActivityForResult(intentSound, 1);
			break;
		case R.id.lock_id_wallpaper:
			cropWallpaper();
			break;
		case R.id.stapp_b_layout:
			if(stappBDetails != null){
				stappBDetails.sendClick(getActivity());
			}
			break;
		case R.id.bg_showhide:
			boolean checkBGShow = ((CheckBox) v).isChecked();
			prefs.setBackgroundShown(checkBGShow);
			break;
		case R.id.bg_scale:
			showBgScaleDialog();
			break;
		case R.id.bg_speed:
			showBgSpeedDialog();
			break;
		case R.id.bg_quantity:
			showBgQuantityDialog();
			break;
		case R.id.bg_delay:
			showBgDelayDialog();
			break;
		case R.id.bg_gravity:
			showBgGravityDialog();
			break;
		case R.id.stapp_c_layout:
			if(stappCDetails != null){
				stappCDetails.sendClick(getActivity());
			}
			break;
		case R.id.lock_id_logo:
			boolean checkLogo = ((CheckBox) v).isChecked();
			prefs.setLogoShown(checkLogo);
			break;
		default:
			break;
		}
	}
	
	// Font Size Dialog
	private void showFontSizeDialog(){
    	final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
    	View view = LayoutInflater.from(getActivity()).inflate(R.layout.alert_font_size, null);
    	dialog.setView(view);
    	final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.fontsize_radio_group);
    	// The stored font size is a child index of the radio group; a value beyond the last child
    	// gives a null button here.
    	RadioButton radioButton = (RadioButton) radioGroup.getChildAt(prefs.getFontSize());
    	radioButton.setChecked(true);
    	// The listener is attached after the stored choice is checked, so that initial check
    	// neither saves nor dismisses.
    	radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
		         //根据ID获取RadioButton的实例  
		         RadioButton rb = (RadioButton)radioGroup.findViewById(checkedId); 
		         // The saved value is the button's position in the group; picking the third
		         // button, for example, stores 2.
		         int index = radioGroup.indexOfChild(rb);
		         prefs.setFontSize(index);
		         dialog.dismiss();
			}
		});
    	Button cancelBtn = (Button) view.findViewById(R.id.font_size_cancel);
    	cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
    	dialog.show();
    }
	
	// BG Scale Dialog 
	private void showBgScaleDialog(){
    	final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
    	View view = LayoutInflater.from(getActivity()).inflate(R.layout.alert_bg_scale, null);
    	dialog.setView(view);
    	final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.bgscale_radio_group);
    	// Same index scheme as the font size dialog: the stored scale must be a valid child index.
    	RadioButton radioButton = (RadioButton) radioGroup.getChildAt(prefs.getScale());
    	radioButton.setChecked(true);
    	radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
		         //根据ID获取RadioButton的实例  
		         RadioButton rb = (RadioButton)radioGroup.findViewById(checkedId); 
		         int index = radioGroup.indexOfChild(rb);
		         // Saves the chosen position and closes the dialog in one step; there is no
		         // confirm button.
		         prefs.setScale(index);
		         dialog.dismiss();
			}
		});
    	Button cancelBtn = (Button) view.findViewById(R.id.bg_scale_cancel);
    	cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
    	dialog.show();
    }
	
	// BG Speed Dialog
	private void showBgSpeedDialog(){
    	final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
    	View view = LayoutInflater.from(getActivity()).inflate(R.layout.alert_bg_speed, null);
    	dialog.setView(view);
    	final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.bgspeed_radio_group);
    	// The stored speed selects the pre-checked button by position, as in the other dialogs.
    	RadioButton radioButton = (RadioButton) radioGroup.getChildAt(prefs.getSpeed());
    	radioButton.setChecked(true);
    	radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
		         //根据ID获取RadioButton的实例  
				 RadioButton rb = (RadioButton)radioGroup.findViewById(checkedId); 
		         int index = radioGroup.indexOfChild(rb);
		         prefs.setSpeed(index);
		         dialog.dismiss();
			}
		});
    	Button cancelBtn = (Button) view.findViewById(R.id.bg_speed_cancel);
    	cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
    	dialog.show();
    }
	
	// BG Quantity Dialog
	private void showBgQuantityDialog(){
    	final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
    	View view = LayoutInflater.from(getActivity()).inflate(R.layout.alert_bg_quantity, null);
    	dialog.setView(view);
    	final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.bgquantity_radio_group);
    	// The stored quantity selects the pre-checked button by position.
    	RadioButton radioButton = (RadioButton) radioGroup.getChildAt(prefs.getQuantity());
    	radioButton.setChecked(true);
    	radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
		         //根据ID获取RadioButton的实例  
				 RadioButton rb = (RadioButton)radioGroup.findViewById(checkedId); 
		         int index = radioGroup.indexOfChild(rb);
		         prefs.setQuantity(index);
		         dialog.dismiss();
			}
		});
    	Button cancelBtn = (Button) view.findViewById(R.id.bg_quantity_cancel);
    	cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
    	dialog.show();
    }
	
	// BG Delay Dialog
	private void showBgDelayDialog(){
    	final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
    	View view = LayoutInflater.from(getActivity()).inflate(R.layout.alert_bg_delay, null);
    	dialog.setView(view);
    	final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.delay_radio_group);
    	// The stored delay selects the pre-checked button by position.
    	RadioButton radioButton = (RadioButton) radioGroup.getChildAt(prefs.getDelay());
    	radioButton.setChecked(true);
    	radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
		         //根据ID获取RadioButton的实例  
				 RadioButton rb = (RadioButton)radioGroup.findViewById(checkedId); 
		         int index = radioGroup.indexOfChild(rb);
		         prefs.setDelay(index);
		         dialog.dismiss();
			}
		});
    	Button cancelBtn = (Button) view.findViewById(R.id.bg_delay_cancel);
    	cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
    	dialog.show();
    }
	
	// BG Gravity Dialog
	private void showBgGravityDialog(){
    	final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
    	View view = LayoutInflater.from(getActivity()).inflate(R.layout.alert_bg_gravity, null);
    	dialog.setView(view);
    	final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.gravity_radio_group);
    	// The stored gravity selects the pre-checked button by position.
    	RadioButton radioButton = (RadioButton) radioGroup.getChildAt(prefs.getGravity());
    	radioButton.setChecked(true);
    	radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
		         //根据ID获取RadioButton的实例  
				 RadioButton rb = (RadioButton)radioGroup.findViewById(checkedId); 
		         int index = radioGroup.indexOfChild(rb);
		         prefs.setGravity(index);
		         dialog.dismiss();
			}
		});
    	Button cancelBtn = (Button) view.findViewById(R.id.bg_gravity_cancel);
    	cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
    	dialog.show();
    }

	@SuppressLint("NewApi") 
	private void cropWallpaper() {
		WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display defaultDisplay = windowManager.getDefaultDisplay();

        // From API 17, getRealSize returns the full panel size, including system bars; older
        // devices fall back to display metrics, which may exclude them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // getRealSize is only available with API 17 and +
            Point p = new Point();
            defaultDisplay.getRealSize(p);
            screenWidth = p.x;
            screenHeight = p.y;
        } else {
            DisplayMetrics m = getResources().getDisplayMetrics();
            screenWidth = m.widthPixels;
            screenHeight = m.heightPixels;
        }
        // cropPath is kept in a field because onActivityResult rebuilds the same file name from
        // it. It is saved in the bundle, so a fragment restored while the crop is open has it too.
        cropPath = createCropPath();

    
        Intent intent = new Intent(getActivity(), CropActivity.class);

        // onActivityResult rebuilds this same string from cropPath, so the two expressions must
        // match.
        intent.putExtra("params_data", cropPath + "crop" + ".jpg");
        intent.putExtra("params_data1", screenWidth);
        intent.putExtra("params_data2", screenHeight);
        // Request code 39 is the case in onActivityResult that records the cropped file.
        startActivityForResult(intent, 39);
	}

	/**
	 * Builds a tmp folder under the external storage root, makes sure it exists, and returns a
	 * file-name prefix inside it that callers extend with the crop suffix.
	 */
	private String createCropPath() {
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ "tmp";

		ensureDirectory(path);
		return path + File.separator + ".jpg";
	}

	/**
	 * Returns true when the path already is a directory or mkdirs creates it. It returns false for
	 * an empty path, for an existing non-directory at that path, or when creation fails.
	 */
	private boolean ensureDirectory(String path) {
		boolean dirExist = false;
		if (!TextUtils.isEmpty(path)) {
			File dir = new File(path);
			if (dir.exists() && dir.isDirectory()) {
				dirExist = true;
			} else if (!dir.exists()) {
				dirExist = dir.mkdirs();
			}
		}
		return dirExist;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// A cancelled picker leaves the sound unchanged; choosing silence gives a null URI,
			// which is stored as null.
			if (Activity.RESULT_OK == resultCode) {
				Uri uri = data
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				String ringUri = null;
				if (uri != null) {
					ringUri = uri.toString();
				}
				prefs.setUnlockSound(ringUri);
			}
			break;
		case 39:
			if (Activity.RESULT_OK == resultCode) {
				// Relies on cropPath, which onCreate restores if the fragment was recreated while
				// the crop screen was open.
				File file = new File(cropPath + "crop" + ".jpg");
				setLastCropFile(file);
				// Marks in the UnitPreference file that a wallpaper has been set.
				SharedPreferences guideSettingPref = getActivity().getSharedPreferences("UnitPreference", Context.MODE_PRIVATE);  
				SharedPreferences.Editor editor = guideSettingPref.edit();
				editor.putBoolean("setting", true);
				// commit writes the flag synchronously before this callback returns.
				editor.commit();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setLastCropFile(File file) {
		// A null file is ignored, so the earlier crop stays recorded.
		if (file != null)
			lastCropFile = file;
	}
}
