/*
 * Builds the lock screen view: a full-size RelativeLayout holding an optional particle background
 * beneath an inflated locker layout, whose two-page pager shows an image page at position 0 and a
 * clock page at position 1. The constructor only builds the root. setupPages must run next to
 * create the pages, attach the adapter and set the wallpaper. Only after that may showClockPage or
 * resetToClockPage be called, since both use the pager that setupPages assigns. Selecting page 0
 * can report dismissal through the UnlockListener.
 */
package com.elterio.clock.locker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elterio.clock.R;
import com.elterio.clock.config.AppSettings;
import com.elterio.clock.view.ParticleBackgroundView;
import com.elterio.clock.view.ScrollerViewPager;

public class LockerLayout {

	private ScrollerViewPager pager;
	private PageAdapter pageAdapter;
	
	/**
	 * Top-level container returned by getRootView; children are drawn in the order they are added,
	 * so the particle view stays behind lockView.
	 */
	private RelativeLayout root;
	private LockerModeBase imagePage;
	private LayoutInflater inflater;
	private AppSettings settings;
	private LockerViewBase clockPage;
	private View lockView;
	protected UnlockListener unlockListener;
	protected Context context;
	
	public LockerLayout(Context context) {
		this.context = context;
		settings = AppSettings.getInstance(this.context);
		
		this.root = new RelativeLayout(this.context);
		
		
		root.setLayoutParams(new RelativeLayout.LayoutParams(
										LayoutParams.MATCH_PARENT, 
										LayoutParams.MATCH_PARENT));
		
		// Added before lockView so it is the bottom layer.
		if (settings.isBackgroundShown()) {
			ParticleBackgroundView particle = new ParticleBackgroundView(this.context);
			particle.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 
					LayoutParams.MATCH_PARENT));
			root.addView(particle);
		}
		
		inflater = (LayoutInflater) 
				this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so root.addView supplies its layout params.
		lockView = inflater.inflate(R.layout.layout_locker_view,  null, false);
		root.addView(lockView);
		
		
		
		
	}
	
	public void setupPages() {
		ImageView imageBackground = (ImageView) lockView.findViewById(R.id.iv_image);
		ImageView memoriesButton  = (ImageView) lockView.findViewById(R.id.iv_memories);
		
		//Create pages
		imagePage = LockerModeFactory.createMode( context,
				settings.getLockerModeType() );
		
		// Passes this layout so the clock page can call back into it.
		clockPage = LockerViewFactory.createView( context, 
				settings.getLockerScreenType(), this );
		
		
		pager = (ScrollerViewPager) lockView.findViewById(R.id.vp_pager);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				//page 1 is the clock page, page 0 the image page
				if (position == 1) {
					//start reset image page
					imagePage.reset();
				} else {
					// Moving to the image page reports dismissal only when the locker mode type is
					// 0; for any other type nothing happens here.
					boolean clockScreenFinished = settings.getLockerModeType() == 0;
					
					if (clockScreenFinished && unlockListener != null)
						unlockListener.onLockerDismissed();
					
				}
				super.onPageSelected(position);
			}
		});
		
		pageAdapter = new PageAdapter();
		pager.setAdapter(pageAdapter);
		
		
		
		//hide the background if particle mode enabled
		if (settings.isBackgroundShown()) {
			imageBackground.setVisibility(View.GONE);
		} else {
			imageBackground.setVisibility(View.VISIBLE);
			String path = settings.getWallpaperPath();
			Bitmap bitmap = null;
			// Names starting with aa_default_bg are bundled drawable names resolved with
			// getIdentifier; anything else is treated as a file path, and decodeFile yields null
			// if the file cannot be decoded.
			if (!path.startsWith("aa_default_bg")) {
				bitmap = BitmapFactory.decodeFile(path);
			} else {
				
				int id = context.getResources().getIdentifier(path,  
							"drawable", context.getPackageName());
				bitmap = BitmapFactory.decodeResource(
						context.getResources(), id);
			}
			
			imageBackground.setBackground( 
					new BitmapDrawable(context.getResources(), 
							bitmap));
		}
		
		//show memories button if visible
		if (settings.isLogoShown()) {
			memoriesButton.setVisibility(View.VISIBLE);
		} else {
			memoriesButton.setVisibility(View.GONE);
		}
		
	}
	
	public void setUnlockListener(UnlockListener unlockListener) {
		this.unlockListener = unlockListener;
	}

	/**
	 * Jumps to the clock page without the scroll animation; resetToClockPage does exactly the
	 * same.
	 */
	public void showClockPage() {
		this.pager.setCurrentItem(1, false);
	}
	
	public void resetToClockPage(){
		this.pager.setCurrentItem(1, false);
	}
	
	
	public View getRootView() {
		return this.root;
	}
	
	private class PageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Fixed two pages: 0 is the image page, 1 the clock page.
			return 2;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = null;
			if (position == 0)
				v = imagePage.getView();
			else
				v = clockPage.getView();
			
			// Each page hands back its own view, and that same view is returned as the key object,
			// which is why isViewFromObject compares identity and destroyItem can remove it with a
			// cast.
			container.addView(v, LayoutParams.MATCH_PARENT, 
					LayoutParams.MATCH_PARENT);
			return v;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			container.removeView((View)object);
		}
		
	}
	
	/**
	 * Callback fired from the pager listener when the image page is selected while the locker mode
	 * type is 0.
	 */
	public interface UnlockListener {
		public void onLockerDismissed();
	}
}
