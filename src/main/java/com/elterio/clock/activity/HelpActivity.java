/*
 * Shows a help list where each question from a string array is a group with one child holding the
 * answer at the same index. All groups are expanded at start, and group clicks are consumed so
 * they cannot collapse. The pinned header is filled with the current group's question.
 * StickyLayout calls isPinnedHeaderAtTop to learn whether the list is at its start before it lets
 * the list take a touch.
 */
package com.elterio.clock.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elterio.clock.R;
import com.elterio.clock.view.PinnedHeaderExpandableListView;
import com.elterio.clock.view.StickyLayout;

/**
 * 帮助
 */
public class HelpActivity extends BaseActivity implements PinnedHeaderExpandableListView.PinnedHeaderAdapter,
		StickyLayout.OnGiveUpTouchEventListener {
	private PinnedHeaderExpandableListView expandableList;
	private StickyLayout stickyLayout;
	/**
	 * Parallel arrays: the answer for questions[i] is answers[i], so answers needs at least as
	 * many entries as questions.
	 */
	private String[] questions;
	private String[] answers;
	private HelpExpandableAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		expandableList = (PinnedHeaderExpandableListView) findViewById(R.id.expandablelist);
		stickyLayout = (StickyLayout) findViewById(R.id.sticky_layout);
		questions = getResources().getStringArray(R.array.questions);
		answers = getResources().getStringArray(R.array.answers);
		adapter = new HelpExpandableAdapter(this);
		expandableList.setAdapter(adapter);

		// All groups start collapsed, so the list's item count here equals the number of groups.
		final int expandGroupCount = expandableList.getCount();
		for (int i = 0; i < expandGroupCount; i++) {
			expandableList.expandGroup(i);
		}

		expandableList.setPinnedHeaderAdapter(this);
		stickyLayout.setOnGiveUpTouchEventListener(this);
		// Returning true consumes every group click, so the expanded groups stay open.
		expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		}, false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public View createPinnedHeader() {
		// Uses the same layout as a group row, so the pinned header looks like the group it stands
		// for.
		ViewGroup layout = (ViewGroup) getLayoutInflater().inflate(R.layout.group, null);
		layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	@Override
	public void configurePinnedHeader(View headerView, int groupPosition) {
		String group = (String) adapter.getGroup(groupPosition);
		TextView t = (TextView) headerView.findViewById(R.id.group);
		t.setText(group);
	}

	@Override
	public boolean isPinnedHeaderAtTop(MotionEvent event) {
		if (expandableList.getFirstVisiblePosition() == 0) {
			View firstVisibleChild = expandableList.getChildAt(0);
			if (firstVisibleChild != null && firstVisibleChild.getTop() >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Holder stored in the row's tag so a recycled row skips findViewById.
	 */
	class GroupHolder {
		TextView groupText;
	}

	class ChildHolder {
		TextView childText;
	}

	private class HelpExpandableAdapter extends BaseExpandableListAdapter {

		private Context context = null;
		private LayoutInflater inflater = null;

		public HelpExpandableAdapter(Context context) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getGroupCount() {
			return questions.length;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each question has exactly one child row, its answer.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return questions[groupPosition];
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// The child's text is not taken from here; getChildView reads answers directly.
			return "";
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are the positions themselves. The arrays do not change while shown, which is
			// what lets hasStableIds return true.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupHolder holder = null;
			if (convertView == null) {
				holder = new GroupHolder();
				convertView = inflater.inflate(R.layout.group, null);
				holder.groupText = (TextView) convertView.findViewById(R.id.group);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}
			holder.groupText.setText(questions[groupPosition]);
			return convertView;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ChildHolder holder = null;
			if (convertView == null) {
				holder = new ChildHolder();
				convertView = inflater.inflate(R.layout.child, null);
				holder.childText = (TextView) convertView.findViewById(R.id.textView);
				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();
			}
			// The answer is chosen by group position alone; childPosition can only be 0.
			holder.childText.setText(answers[groupPosition]);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Answer rows cannot be selected.
			return false;
		}

	}

}
