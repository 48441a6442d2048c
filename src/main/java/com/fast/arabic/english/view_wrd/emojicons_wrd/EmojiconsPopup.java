package com.fast.arabic.english.view_wrd.emojicons_wrd;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.fast.arabic.english.keyboard.R;
import com.fast.arabic.english.view_wrd.emojicons_wrd.emoji.EmojiTheme;

/**
 * The emoji panel: a popup over the keyboard with a grid of emoji, a backspace and a button that
 * closes it. Its background follows EmojiTheme.themeIndex.
 */
public class EmojiconsPopup extends PopupWindow {
    private final View rootView;
    private final Context context;
    private final View panel;
    private final EmojiconsView emojiconsView;
    private OnEmojiconBackspaceClickedListener onEmojiconBackspaceClickedListener;
    private OnSoftKeyboardOpenCloseListener onSoftKeyboardOpenCloseListener;

    public EmojiconsPopup(View rootView, Context context) {
        super(context);
        this.rootView = rootView;
        this.context = context;
        this.panel = LayoutInflater.from(context).inflate(R.layout.emojicons_popup, null);
        this.emojiconsView = (EmojiconsView) this.panel.findViewById(R.id.emojis_grid);
        this.panel.findViewById(R.id.emojis_backspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EmojiconsPopup.this.onEmojiconBackspaceClickedListener != null) {
                    EmojiconsPopup.this.onEmojiconBackspaceClickedListener.onEmojiconBackspaceClicked(v);
                }
            }
        });
        this.panel.findViewById(R.id.emojis_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmojiconsPopup.this.dismiss();
            }
        });
        this.setContentView(this.panel);
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (EmojiconsPopup.this.onSoftKeyboardOpenCloseListener != null) {
                    EmojiconsPopup.this.onSoftKeyboardOpenCloseListener.onKeyboardClose();
                }
            }
        });
    }

    /**
     * Colours the panel for the current theme.
     */
    public void prepare() {
        this.panel.setBackgroundColor(this.context.getResources().getColor(EmojiTheme.COLORS[EmojiTheme.themeIndex]));
    }

    public void setSize(int width, int height) {
        this.setWidth(width);
        this.setHeight(height);
    }

    /**
     * Shows the panel at the bottom of the root view's window; an open panel stays as it is.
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

    public void setOnEmojiconClickedListener(EmojiconsView.OnEmojiconClickedListener listener) {
        this.emojiconsView.setOnEmojiconClickedListener(listener);
    }

    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
        this.onEmojiconBackspaceClickedListener = listener;
    }

    public void setOnSoftKeyboardOpenCloseListener(OnSoftKeyboardOpenCloseListener listener) {
        this.onSoftKeyboardOpenCloseListener = listener;
    }

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View view);
    }

    /**
     * Told when the panel opens (with its height) and when it closes.
     */
    public interface OnSoftKeyboardOpenCloseListener {
        void onKeyboardOpen(int keyboardHeight);

        void onKeyboardClose();
    }
}
