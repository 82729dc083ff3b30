/*
 * Unlock mode with no check. It only inflates layout_locker_mode_none and holds no input state.
 */
package com.elterio.clock.locker;

import android.content.Context;
import android.view.View;

import com.elterio.clock.R;

/**
 * 无锁定模式逻辑
 */
public class NoLockerMode extends LockerModeBase {

    private View view;

    public NoLockerMode(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        view = getInflater().inflate(R.layout.layout_locker_mode_none, null, false);
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * Empty because this mode keeps no entered input to clear.
     */
    @Override
    public void reset() {

    }
}
