/*
 * Builds a six-column grid from the colours in R.array.colors, with the given colour marked
 * through ColorPickerAdapter. On a tap, the adapter's selection is updated first, so the ring
 * moves at once, and then the colour goes to the listener passed to the constructor. The view
 * keeps no other state.
 */
package com.elterio.clock.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.elterio.clock.R;
import com.elterio.clock.adapter.ColorPickerAdapter;

/**
 * The colour popup's content: a grid of the app's colours with the current one marked. A tap marks
 * the tapped colour and hands it to the listener.
 */
public class ColorPickerView extends GridView {

	public ColorPickerView(Context context, int color, final ColorPickerAdapter.OnColorSelectedListener listener) {
		super(context);
		final int[] colors = getResources().getIntArray(R.array.colors);
		final ColorPickerAdapter adapter = new ColorPickerAdapter(context, colors, color);
		// Six columns, as ColorPickerAdapter sizes its items for.
		setNumColumns(ColorPickerAdapter.COLUMNS);
		// The dark grey behind the swatches lets the white selection ring stand out.
		setBackgroundColor(Color.rgb(34, 34, 34));
		setAdapter(adapter);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setSelectedColor(colors[position]);
				listener.onColorSelected(colors[position]);
			}
		});
	}
}
