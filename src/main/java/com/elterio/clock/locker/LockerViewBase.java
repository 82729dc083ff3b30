/*
 * Base for locker pages: stores the context, the owning LockerLayout and an inflater, then calls
 * initView.
 */
package com.elterio.clock.locker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class LockerViewBase {

    private LayoutInflater inflater;
    private Context context;
    private LockerLayout controller;

    public LockerViewBase(Context context, LockerLayout controller) {
        this.context = context;
        this.controller = controller;
        this.inflater = LayoutInflater.from(context);
        // Runs before the subclass's own fields are set, so initView must not depend on them.
        initView();
    }

    protected LayoutInflater getInflater() {
        return inflater;
    }

    public Context getContext() {
        return context;
    }

    protected abstract void initView();

    public abstract View getView();

}
