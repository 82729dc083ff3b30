package com.fourmob.colorpicker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Small working replacement for the swatch grid of the colour-picker dialog the app used: the
 * adapter making one swatch per value, the selected value marked.
 */
public class a extends BaseAdapter {

	/** Told the value of a tapped swatch. */
	public interface a_2 {
		void b(int value);
	}

	private int[] values;
	private int selected;
	private int mode;
	private int size;

	/**
	 * The values are colours in mode 1 and drawable ids in mode 2; size is a swatch's height in
	 * pixels.
	 */
	a(int[] values, int selected, int mode, int size) {
		this.values = values;
		this.selected = selected;
		this.mode = mode;
		this.size = size;
	}

	@Override
	public int getCount() {
		return values.length;
	}

	@Override
	public Object getItem(int position) {
		return values[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		c swatch = new c(parent.getContext(), values[position], mode, values[position] == selected);
		swatch.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
		return swatch;
	}
}
