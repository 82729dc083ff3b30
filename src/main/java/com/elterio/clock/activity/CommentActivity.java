/*
 * Lets the user edit a comment's text and pick its color, then returns both to the caller. Text
 * and color come from the starting intent, or from saved state after a restart, and go into the
 * edit field and the round color button. A global layout listener measures the soft keyboard and
 * stores its height in popupHeight. The color picker popup then opens at the bottom with that
 * height, so it covers the same area as the keyboard. keyboardShown, lastKeyboardHeight and
 * popupHeight are written by that listener and read by the click handler. Submit puts the edited
 * text and current color into the result; every other way out closes without one.
 */
package com.elterio.clock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elterio.clock.R;
import com.elterio.clock.adapter.ColorPickerAdapter;
import com.elterio.clock.view.ColorPickerView;
import com.elterio.clock.view.KeyPressListenableFrameLayout;
import com.elterio.clock.view.NoSizeCircleColorView;

/**
 * 评论选择界面
 */
public class CommentActivity extends Activity implements View.OnClickListener,
        ColorPickerAdapter.OnColorSelectedListener, KeyPressListenableFrameLayout.BackKeyListener {

    private KeyPressListenableFrameLayout rootLayout;
    private ImageView closeButton;
    private ImageView submitButton;
    private NoSizeCircleColorView colorButton;
    private ColorPickerView popupContent;
    private LinearLayout footerPlaceholder;
    private EditText contentEdit;
    private PopupWindow popupWindow;
    /**
     * Set by the layout listener when the gap under the visible frame is over 100 px. It decides
     * whether tapping the text toggles the keyboard and whether closing has to hide it.
     */
    private boolean keyboardShown;
    private int screenWidth;
    private LayoutInflater inflater;
    private int textColor;
    /**
     * The previous keyboard-height reading. A drop of more than 50 px from it counts as the
     * keyboard closing.
     */
    private int lastKeyboardHeight;
    /**
     * The last height over 100 px given to setFooterHeight. It is 0 until onCreate applies the
     * default dimension, and is replaced by each measured keyboard height.
     */
    private int popupHeight;
    private String comment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first start the extras are read. After a restart the saved bundle is used. A
        // missing color falls back to white.
        if (savedInstanceState == null) {
            comment = getIntent().getStringExtra("params_data");
            textColor = getIntent().getIntExtra("params_data1", Color.WHITE);
        } else {
            comment = savedInstanceState.getString("params_data");
            textColor = savedInstanceState.getInt("params_data1", Color.WHITE);
        }
        inflater = getLayoutInflater();
        rootLayout = (KeyPressListenableFrameLayout) inflater.inflate(R.layout.activity_comment, null);
        rootLayout.setBackKeyListener(this);
        setContentView(rootLayout);
        lastKeyboardHeight = 0;
        popupHeight = 0;
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(rect);
                int height = rootLayout.getRootView().getHeight();
                // Whatever the visible frame leaves at the bottom of the root view counts as the
                // keyboard. For example, a root height of 1920 with rect.bottom at 1100 gives 820.
                int keyboardHeight = height - rect.bottom;
                // A reading going from 820 to 0 drops by more than 50, so the popup is closed
                // together with the keyboard. popupWindow is null after closeWithResult, hence the
                // check.
                if (lastKeyboardHeight - keyboardHeight > 50) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
                lastKeyboardHeight = keyboardHeight;
                // Gaps of 100 px or less, such as a navigation bar, count as no keyboard. A real
                // keyboard's height resizes the footer and becomes the popup height.
                if (keyboardHeight > 100) {
                    keyboardShown = true;
                    setFooterHeight(keyboardHeight);
                } else {
                    keyboardShown = false;
                }
            }
        });
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // Created before initViews, which wraps this view in the PopupWindow. Passing this
        // activity makes it the color listener.
        popupContent = new ColorPickerView(this, textColor, this);
        initViews();
        // Runs after initViews because setFooterHeight uses footerPlaceholder. It gives the popup
        // a usable height before any keyboard has been measured.
        setFooterHeight((int) dimenToPixels(R.dimen.emoticon_keyboard_height));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("params_data", comment);
        outState.putInt("params_data1", textColor);
    }

    public float dimenToPixels(int dimenRes) {
        return getResources().getDimension(dimenRes);
    }

    /**
     * Values of 100 or less are ignored, so the last good height stays. With 820, both the footer
     * and the next popup become 820 px tall.
     */
    private void setFooterHeight(int pixels) {
        if (pixels > 100) {
            popupHeight = pixels;
            LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, popupHeight);
            footerPlaceholder.setLayoutParams(footerParams);
        }
    }

    private void initViews() {
        footerPlaceholder = (LinearLayout) rootLayout.findViewById(R.id.fragment_comment_footer_placeholder);
        closeButton = (ImageView) rootLayout.findViewById(R.id.fragment_comment_close);
        submitButton = (ImageView) rootLayout.findViewById(R.id.fragment_comment_submit);
        contentEdit = (EditText) rootLayout.findViewById(R.id.fragment_comment_content);
        contentEdit.setOnClickListener(this);
        contentEdit.setText(comment);
        contentEdit.setTextColor(textColor);
        // Puts the cursor after the existing text.
        contentEdit.setSelection(contentEdit.getText().length());
        colorButton = (NoSizeCircleColorView) rootLayout.findViewById(R.id.iv_color_btn);
        colorButton.setColor(textColor);
        // Built with height popupHeight, which is whatever was last set at this point, and not
        // focusable, so the edit field keeps input focus. Its height is set again each time it is
        // shown.
        popupWindow = new PopupWindow(popupContent, LinearLayout.LayoutParams.MATCH_PARENT, popupHeight, false);
        popupWindow.setWidth(screenWidth);
        // Hiding the placeholder on dismiss gives its reserved space back to the content.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                footerPlaceholder.setVisibility(LinearLayout.GONE);
            }
        });
        findViewById(R.id.fragment_comment_layout_main).setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The default label shares the close branch, so a click on any id not listed, such as the
        // root layout, cancels without a result.
        switch (v.getId()) {
        case R.id.fragment_comment_layout_main:
        case R.id.fragment_comment_close:
        default:
            closeWithResult(false);
            break;
        case R.id.fragment_comment_submit:
            closeWithResult(true);
            break;
        // Tapping the text while the picker is open closes it. If the keyboard is not up, it is
        // then toggled on so typing can continue. A tap with the picker closed does nothing here.
        case R.id.fragment_comment_content:
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                if (!keyboardShown) {
                    toggleKeyboard();
                } else {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            }
            break;
        // The color button toggles the popup. With no keyboard, the placeholder is made visible to
        // reserve space under the content that the popup then covers. With the keyboard up, the
        // placeholder is hidden.
        case R.id.iv_color_btn:
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.setHeight(popupHeight);
                    if (keyboardShown) {
                        footerPlaceholder.setVisibility(LinearLayout.GONE);
                    } else {
                        footerPlaceholder.setVisibility(LinearLayout.VISIBLE);
                    }
                    popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
                }
            }
            break;
        }
    }

    public void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard with SHOW_FORCED, using the window token of the view that currently
        // has focus.
        imm.toggleSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * The keyboard is hidden first. RESULT_OK with text and color is set only when saving, so a
     * cancel leaves the default result. The popup is dismissed and nulled so later layout
     * callbacks skip it, then the activity finishes with the custom transition.
     */
    private void closeWithResult(boolean saveResult) {
        if (keyboardShown) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
        if (saveResult) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("params_data", contentEdit.getText().toString());
            bundle.putInt("params_data1", textColor);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        finish();
        overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWithResult(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onBackKey(KeyEvent event) {
        boolean result = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            closeWithResult(false);
            result = true;
        }
        return result;
    }

    @Override
    public void onColorSelected(int color) {
        textColor = color;
        contentEdit.setTextColor(color);
        colorButton.setColor(color);
    }

}
