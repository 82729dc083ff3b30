/*
 * Shows a grid backed by LockTypeAdapter, building the view and the adapter only once and
 * returning the cached view on later calls.
 */
package com.elterio.clock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elterio.clock.R;
import com.elterio.clock.adapter.LockTypeAdapter;

/**
 * 主页面
 *
 */
public class LockerScreenFragment extends BaseFragment {
	private View rootView;
	private LockTypeAdapter lockTypeAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(rootView != null){
			((ViewGroup)rootView.getParent()).removeAllViews();
		}else{
			rootView = inflater.inflate(R.layout.fragment_locker_screen, container, false);
			
			
			GridView gridView = (GridView) rootView.findViewById(R.id.gv_lock_type);
			lockTypeAdapter = new LockTypeAdapter(getActivity());
			gridView.setAdapter(lockTypeAdapter);
		}
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Refreshes the grid on every resume; the adapter exists by then because onCreateView runs
		// before onResume.
		lockTypeAdapter.notifyDataSetChanged();
	}
}
