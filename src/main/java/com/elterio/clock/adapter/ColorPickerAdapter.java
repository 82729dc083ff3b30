/*
 * Supplies one swatch view for each entry of the colour array it is given, and puts a white ring
 * on every entry equal to the selected colour. Each item is built in code as a padded FrameLayout
 * holding a NoSizeCircleColorView, and that view takes whatever size the layout gives it. Items
 * are recycled. setSelectedColor changes the marked value and asks the grid to rebind, so the ring
 * moves on the next getView.
 */
package com.elterio.clock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.elterio.clock.view.NoSizeCircleColorView;

/**
 * Round colour swatches for ColorPickerView's grid; the selected colour has a white ring.
 */
public class ColorPickerAdapter extends BaseAdapter {

	/** Columns of the grid. */
	public static final int COLUMNS = 6;

	public interface OnColorSelectedListener {
		void onColorSelected(int color);
	}

	private Context context;
	private int[] colors;
	private int selectedColor;
	/** Item height: one sixth of the screen width, so items in a screen-wide grid are square. */
	private int itemSize;
	private int padding;
	private GradientDrawable ring;

	public ColorPickerAdapter(Context context, int[] colors, int selectedColor) {
		this.context = context;
		this.colors = colors;
		this.selectedColor = selectedColor;
		// Integer division: a 1080-pixel-wide screen gives 180-pixel items. The item width comes
		// from the grid's column width, so items are square only when the grid spans the screen.
		itemSize = context.getResources().getDisplayMetrics().widthPixels / COLUMNS;
		float density = context.getResources().getDisplayMetrics().density;
		// At density 3 this is 24 pixels on each side, which leaves a 132-pixel swatch in a
		// 180-pixel item.
		padding = (int) (8 * density);
		ring = new GradientDrawable();
		ring.setShape(GradientDrawable.OVAL);
		ring.setStroke((int) (2 * density), Color.WHITE);
	}

	/**
	 * Marks color instead of the previous selection.
	 */
	public void setSelectedColor(int color) {
		selectedColor = color;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	@Override
	public Object getItem(int position) {
		return colors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled item already holds the swatch as child 0, so only its colour and background
		// are reset below.
		FrameLayout item = (FrameLayout) convertView;
		if (item == null) {
			// The swatch sits inside the item's padding; the ring is the item's background, so a gap
			// shows between them.
			item = new FrameLayout(context);
			item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemSize));
			item.setPadding(padding, padding, padding, padding);
			item.addView(new NoSizeCircleColorView(context, null));
		}
		((NoSizeCircleColorView) item.getChildAt(0)).setColor(colors[position]);
		// Matching is by value, not by position: every entry equal to selectedColor gets the ring,
		// and none does if that colour is not in the array. A null background is set otherwise, so
		// a recycled item loses an old ring.
		item.setBackground(colors[position] == selectedColor ? ring : null);
		return item;
	}
}
