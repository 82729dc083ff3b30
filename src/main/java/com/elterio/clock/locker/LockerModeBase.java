/*
 * Base for the locker unlock modes, holding the context and a LayoutInflater for subclasses.
 */
package com.elterio.clock.locker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class LockerModeBase {

    private LayoutInflater inflater;
    private Context context;

    public LockerModeBase(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // initView runs before the subclass's field initializers and constructor body, so it must
        // not rely on fields those set, such as settings.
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

    public abstract void reset();

}
