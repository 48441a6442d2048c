/*
 * Holds a copy of each R.id value that the activities and fragments use, under the same name, so a
 * lookup through ViewIds and one through R.id reach the same view. The class only carries these
 * constants and cannot be built.
 */
package com.fast.arabic.english;

import com.fast.arabic.english.keyboard.R;

/**
 * View ids looked up through this class by the activities and fragments.
 */
public final class ViewIds {
    /**
     * Each constant is read from the R.id field of the same name, so removing or renaming that id
     * in a layout stops this class from compiling, and a new id needs its own line here before
     * ViewIds can name it.
     */
    public static final int ad_media = R.id.ad_media;
    public static final int autocompletion_checkbox = R.id.autocompletion_checkbox;
    public static final int autocompletion_layout = R.id.autocompletion_layout;
    public static final int avi = R.id.avi;
    public static final int btnAccept = R.id.btnAccept;
    public static final int btnAdCallToAction = R.id.btnAdCallToAction;
    public static final int btnEnableKeyboard = R.id.btnEnableKeyboard;
    public static final int btnSetting = R.id.btnSetting;
    public static final int ivAdIcon = R.id.ivAdIcon;
    public static final int key_preview_checkbox = R.id.key_preview_checkbox;
    public static final int key_preview_layout = R.id.key_preview_layout;
    public static final int more_options = R.id.more_options;
    public static final int nativeAdview = R.id.nativeAdview;
    public static final int prediction_checkbox = R.id.prediction_checkbox;
    public static final int prediction_layout = R.id.prediction_layout;
    public static final int rootMain = R.id.rootMain;
    public static final int rootSetting = R.id.rootSetting;
    public static final int rootSplash = R.id.rootSplash;
    public static final int rvThemes = R.id.rvThemes;
    public static final int sound_checkbox = R.id.sound_checkbox;
    public static final int sound_layout = R.id.sound_layout;
    public static final int tabLayout = R.id.tabLayout;
    public static final int tvAdTitle = R.id.tvAdTitle;
    public static final int tvTermsAndConditions = R.id.tvTermsAndConditions;
    public static final int vibrate_checkbox = R.id.vibrate_checkbox;
    public static final int vibrate_layout = R.id.vibrate_layout;
    public static final int viewPager = R.id.viewPager;

    /**
     * Private and empty, so the class is used only through its static fields.
     */
    private ViewIds() {
    }
}
