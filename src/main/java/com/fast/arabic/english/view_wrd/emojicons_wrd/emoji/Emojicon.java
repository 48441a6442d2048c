package com.fast.arabic.english.view_wrd.emojicons_wrd.emoji;

/**
 * One emoji of the emoji panel.
 */
public class Emojicon {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    /**
     * The text committed when the emoji is picked.
     */
    public String getEmoji() {
        return this.emoji;
    }
}
