/*
 * Builds the emoji panel once from its layout: a grid, a backspace key and a close key. Emoji taps
 * go straight to the grid's listener and backspace taps to a listener kept here. close dismisses
 * through KeyboardPopup, so its close callback runs. prepare sets the panel colour from the theme
 * read at call time.
 */
package com.fast.arabic.english.view_wrd.emojicons_wrd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fast.arabic.english.keyboard.R;
import com.fast.arabic.english.view_wrd.customView_wrd.KeyboardPopup;
import com.fast.arabic.english.view_wrd.emojicons_wrd.emoji.EmojiTheme;

/**
 * The emoji panel: a popup over the keyboard with a grid of emoji, a backspace and a button that
 * closes it. Its background follows EmojiTheme.themeIndex.
 */
public class EmojiconsPopup extends KeyboardPopup {
    private final Context context;
    private final View panel;
    private final EmojiconsView emojiconsView;
    /**
     * Null until set; a backspace tap with no listener does nothing.
     */
    private OnEmojiconBackspaceClickedListener onEmojiconBackspaceClickedListener;

    public EmojiconsPopup(View rootView, Context context) {
        super(rootView, context);
        this.context = context;
        // Inflated without a parent and made the popup's content at the end of the constructor.
        this.panel = LayoutInflater.from(context).inflate(R.layout.emojicons_popup, null);
        this.emojiconsView = this.panel.findViewById(R.id.emojis_grid);
        this.panel.findViewById(R.id.emojis_backspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EmojiconsPopup.this.onEmojiconBackspaceClickedListener != null) {
                    EmojiconsPopup.this.onEmojiconBackspaceClickedListener.onEmojiconBackspaceClicked(v);
                }
            }
        });
        // dismiss triggers the dismiss listener set in KeyboardPopup, which tells its listener the
        // popup closed.
        this.panel.findViewById(R.id.emojis_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmojiconsPopup.this.dismiss();
            }
        });
        this.setContentView(this.panel);
    }

    /**
     * Colours the panel for the current theme.
     */
    public void prepare() {
        // Reads the static EmojiTheme.themeIndex each call, so calling prepare before showing
        // picks up a theme changed since the popup was built.
        this.panel.setBackgroundColor(this.context.getResources().getColor(EmojiTheme.COLORS[EmojiTheme.themeIndex]));
    }

    public void setOnEmojiconClickedListener(EmojiconsView.OnEmojiconClickedListener listener) {
        // Not stored here; the grid keeps it, and a later call replaces it there.
        this.emojiconsView.setOnEmojiconClickedListener(listener);
    }

    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
        this.onEmojiconBackspaceClickedListener = listener;
    }

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View view);
    }
}
