package com.fast.arabic.english.view_wrd.customView_wrd;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.fast.arabic.english.keyboard.R;

/**
 * A keyboard read from an xml layout whose Enter key (code 10) can show the editor's action.
 */
public class LatinKeyboard extends Keyboard {
    // Set while the super constructor parses the xml, so these fields have no initializers.
    private Key enterKey;
    // The label and icon the Enter key has in the xml, shown again for a plain return.
    private CharSequence enterLabel;
    private Drawable enterIcon;

    public LatinKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    /**
     * Remembers the Enter key while the layout is parsed.
     */
    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        Key key = super.createKeyFromXml(res, parent, x, y, parser);
        if (key.codes[0] == 10) {
            this.enterKey = key;
            this.enterLabel = key.label;
            this.enterIcon = key.icon;
        }

        return key;
    }

    /**
     * Labels the Enter key with the field's action (GO, SEARCH, SEND, NEXT, DONE). Without an
     * action, or with IME_FLAG_NO_ENTER_ACTION, it keeps its return label or icon.
     */
    public void setImeOptions(Resources res, int options) {
        if (this.enterKey == null) {
            return;
        }

        int labelId;
        switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                labelId = R.string.label_go_key;
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                labelId = R.string.label_search_key;
                break;
            case EditorInfo.IME_ACTION_SEND:
                labelId = R.string.label_send_key;
                break;
            case EditorInfo.IME_ACTION_NEXT:
                labelId = R.string.label_next_key;
                break;
            case EditorInfo.IME_ACTION_DONE:
                labelId = R.string.label_done_key;
                break;
            default:
                this.enterKey.label = this.enterLabel;
                this.enterKey.icon = this.enterIcon;
                return;
        }

        this.enterKey.icon = null;
        this.enterKey.label = res.getText(labelId);
    }
}
