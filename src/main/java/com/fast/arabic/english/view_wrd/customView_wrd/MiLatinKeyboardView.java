package com.fast.arabic.english.view_wrd.customView_wrd;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The keyboard view of the input layouts (id urduSimple), inflated from xml.
 */
public class MiLatinKeyboardView extends KeyboardView {

    public MiLatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
