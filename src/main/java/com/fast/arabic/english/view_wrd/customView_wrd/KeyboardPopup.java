package com.fast.arabic.english.view_wrd.customView_wrd;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup over the keyboard (the emoji panel, the voice popup): it opens at the bottom of the
 * keyboard's window and tells its listener when it opens and when it closes, however it closes.
 */
public class KeyboardPopup extends PopupWindow {
    private final View rootView;
    private OnSoftKeyboardOpenCloseListener onSoftKeyboardOpenCloseListener;

    public KeyboardPopup(View rootView, Context context) {
        super(context);
        this.rootView = rootView;
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (KeyboardPopup.this.onSoftKeyboardOpenCloseListener != null) {
                    KeyboardPopup.this.onSoftKeyboardOpenCloseListener.onKeyboardClose();
                }
            }
        });
    }

    public void setSize(int width, int height) {
        this.setWidth(width);
        this.setHeight(height);
    }

    /**
     * Shows the popup at the bottom of the root view's window; an open popup stays as it is.
     */
    public void showAtBottom() {
        if (this.isShowing()) {
            return;
        }

        this.showAtLocation(this.rootView, Gravity.BOTTOM, 0, 0);
        if (this.onSoftKeyboardOpenCloseListener != null) {
            this.onSoftKeyboardOpenCloseListener.onKeyboardOpen(this.getHeight());
        }
    }

    public void setOnSoftKeyboardOpenCloseListener(OnSoftKeyboardOpenCloseListener listener) {
        this.onSoftKeyboardOpenCloseListener = listener;
    }

    /**
     * Told when the popup opens (with its height) and when it closes.
     */
    public interface OnSoftKeyboardOpenCloseListener {
        void onKeyboardOpen(int keyboardHeight);

        void onKeyboardClose();
    }
}
