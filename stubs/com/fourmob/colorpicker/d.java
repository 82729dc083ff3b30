package com.fourmob.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Small working replacement for the colour-picker dialog the app used: a titled grid of colours
 * or images with the selected one marked. A tap selects a value, hands it to the registered
 * listener and closes the dialog.
 */
public class d extends DialogFragment implements AdapterView.OnItemClickListener {

	private int titleRes;
	private int[] values;
	private int selected;
	private int columns;
	private int size;
	private int mode;
	private c.a swatchListener;
	private a.a_2 gridListener;

	/**
	 * Mode 1 takes colours drawn as round swatches, mode 2 drawable ids drawn as images. Size 1
	 * gives large swatches, 2 small ones.
	 */
	public void a(int titleRes, int[] values, int selected, int columns, int size, int mode) {
		this.titleRes = titleRes;
		this.values = values;
		this.selected = selected;
		this.columns = columns;
		this.size = size;
		this.mode = mode;
	}

	public void a(c.a listener) {
		swatchListener = listener;
	}

	public void a(a.a_2 listener) {
		gridListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		float density = getResources().getDisplayMetrics().density;
		int swatchSize = (int) ((size == 1 ? 64 : 48) * density);
		GridView grid = new GridView(getActivity());
		grid.setNumColumns(columns);
		grid.setVerticalSpacing(swatchSize / 4);
		grid.setPadding(swatchSize / 4, swatchSize / 4, swatchSize / 4, swatchSize / 4);
		grid.setAdapter(new a(values, selected, mode, swatchSize));
		grid.setOnItemClickListener(this);
		return new AlertDialog.Builder(getActivity()).setTitle(titleRes).setView(grid).create();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selected = values[position];
		if (swatchListener != null) {
			swatchListener.a(selected);
		}
		if (gridListener != null) {
			gridListener.b(selected);
		}
		dismiss();
	}
}
