/*
 * Memoizes findViewById results for each parent view in a SparseArray kept in the parent's tag, so
 * that tag must hold nothing else or the cast throws ClassCastException.
 */
package com.elterio.clock.util;

import android.util.SparseArray;
import android.view.View;

public class ViewCache {
	
	public static <T extends View> T findCachedView(View parentView, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) parentView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            parentView.setTag(viewHolder);
        }

        View childView = viewHolder.get(id);
        // A missing id stores null, so the lookup for that id repeats on every call.
        if (childView == null) {
            childView = parentView.findViewById(id);
            viewHolder.put(id, childView);
        }

        // Unchecked cast; a wrong T fails with ClassCastException where the caller assigns the
        // result.
        return (T) childView;
    }
	
}
