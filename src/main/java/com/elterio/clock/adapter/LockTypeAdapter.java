/*
 * Backs the grid of locker screen styles from three parallel tables, TYPES, TITLES and IMAGES,
 * which share an index; an entry added to one must be added to all three. getView fills a recycled
 * item from these tables. It compares the entry's type with the locker screen type stored in
 * AppSettings to choose the selected or unselected flag. A tap starts PreViewActivity with two
 * extras.
 */
package com.elterio.clock.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterio.clock.R;
import com.elterio.clock.activity.PreViewActivity;
import com.elterio.clock.config.AppSettings;

/**
 * The locker screen styles of LockerScreenFragment's grid. The style whose type is the stored
 * locker screen type is marked; a tap opens its preview.
 */
public class LockTypeAdapter extends BaseAdapter {

	/**
	 * Locker screen types as AppSettings stores them: slide and mood. Each is also the preview
	 * mode PreViewActivity shows for it.
	 */
	private static final int[] TYPES = { 0, 3 };
	private static final int[] TITLES = { R.string.label_lock_type_slide, R.string.label_lock_type_mood };
	private static final int[] IMAGES = { R.drawable.img_locker_slide, R.drawable.img_locker_mood };

	private Context context;
	private LayoutInflater inflater;
	private AppSettings settings;

	/**
	 * The settings object is kept and asked on every bind, rather than caching the stored type
	 * once.
	 */
	public LockTypeAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.settings = AppSettings.getInstance(context);
	}

	@Override
	public int getCount() {
		return TYPES.length;
	}

	@Override
	public Object getItem(int position) {
		return TYPES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lock_type, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.iv_lock_type_image)).setImageResource(IMAGES[position]);
		((TextView) convertView.findViewById(R.id.tv_lock_type_title)).setText(TITLES[position]);
		// The mark is read on every bind, so notifyDataSetChanged shows a newly applied style.
		((ImageView) convertView.findViewById(R.id.iv_lock_type_flag)).setImageResource(
				TYPES[position] == settings.getLockerScreenType() ? R.drawable.ic_selected : R.drawable.ic_unselect);
		// A new listener is set on every bind, so a recycled view opens the preview for its
		// current position rather than the position it was first made for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PreViewActivity.class);
				// The key names and the value 1 are passed as they stand for every style. Only
				// params_data1 varies, carrying TYPES[position].
				intent.putExtra("params_data", 1);
				intent.putExtra("params_data1", TYPES[position]);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
