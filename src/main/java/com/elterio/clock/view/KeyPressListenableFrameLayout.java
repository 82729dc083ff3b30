package com.elterio.clock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class KeyPressListenableFrameLayout extends FrameLayout {

	private BackKeyListener backKeyListener;

	public KeyPressListenableFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBackKeyListener(BackKeyListener backKeyListener) {
		this.backKeyListener = backKeyListener;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		boolean result;
		// Only the Back release goes to the listener, before the IME sees it. onBackKey's result
		// is ignored and false is returned. Other keys, including the Back press, go through
		// the normal pre-IME dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (backKeyListener != null) {
				backKeyListener.onBackKey(event);
			}
			result = false;
		} else {
			result = super.dispatchKeyEventPreIme(event);
		}
		return result;
	}

	public interface BackKeyListener {
		public boolean onBackKey(KeyEvent event);
	}
}
