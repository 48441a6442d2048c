package com.fast.arabic.english.Model_wrd;

/**
 * One row of the theme list: the theme id stored in prefs, its picture and whether it is marked
 * as the chosen theme.
 */
public class ThemeModels {
    private int themeId;
    private int imageResource;
    private boolean selected;

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
