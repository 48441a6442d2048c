package com.fast.arabic.english.view_wrd.customView_wrd;

import android.content.Context;
import android.widget.LinearLayout;

import com.fast.arabic.english.services_wrd.InputMethodService;

/**
 * The view the service puts into the words bar of the candidates view.
 */
public class CandidateView extends LinearLayout {
    private InputMethodService service;

    public CandidateView(Context context) {
        super(context);
    }

    public void setService(InputMethodService service) {
        this.service = service;
    }

    /**
     * Removes whatever the bar shows, leaving it empty.
     */
    public void clear() {
        this.removeAllViews();
    }
}
