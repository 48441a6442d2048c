package com.fast.arabic.english.view_wrd.emojicons_wrd.emoji;

/**
 * The keyboard theme (0 to 13) the emoji panel is coloured for. The input method service sets it
 * when it builds the candidates view.
 */
public class EmojiTheme {
    public static int themeIndex;
}
