package com.fast.arabic.english.view_wrd.emojicons_wrd.emoji;

import com.fast.arabic.english.keyboard.R;

/**
 * The keyboard theme (0 to 13) the emoji panel is coloured for. The input method service sets it
 * when it builds the candidates view.
 */
public class EmojiTheme {
    public static int themeIndex;

    /**
     * The popups' background colour for each theme, in the order of the keyboard themes 0 to 13.
     */
    public static final int[] COLORS = {
            R.color.bg_color14, R.color.bg_color2, R.color.bg_color3, R.color.bg_color4,
            R.color.bg_color5, R.color.bg_color6, R.color.bg_color7, R.color.bg_color8,
            R.color.bg_color9, R.color.bg_color10, R.color.bg_color11, R.color.bg_color12,
            R.color.bg_color13, R.color.bg_color1
    };
}
