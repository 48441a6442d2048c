/*
 * Shows the keyboard's on/off settings for vibration, key preview, prediction, sound and
 * auto-completion as switches, and writes each change to PrefsManager under a fixed key.
 * onViewCreated first binds this fragment as the click listener for each row and the check
 * listener for each switch, then loads the stored values into the switches, so loading also passes
 * through onCheckedChanged. Row clicks only flip their switch. onCheckedChanged is where values
 * are stored and where the rule that auto-completion needs prediction is kept. Views are looked up
 * through a per-fragment cache that onDestroyView empties.
 */
package com.fast.arabic.english.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.fast.arabic.english.ViewIds;
import com.fast.arabic.english.keyboard.R;
import com.keyboard.common.prefs.PrefsManager;

import java.util.HashMap;
import java.util.Objects;

/**
 * Acts as its own click, check-change and shared-preference listener, so one instance handles
 * every row and switch, and it is registered with PrefsManager while its view loads.
 */
public final class SettingsFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Chooses which of two message resources the prediction and auto-completion toasts use; while
     * false, the plain variant is shown.
     */
    private boolean otherLanguage;
    /**
     * Filled lazily by findCachedViewById and emptied in onDestroyView, so a recreated layout
     * is never served views from the old one.
     */
    private HashMap<Integer, View> viewCache;

    public SettingsFragment() {
        Boolean.valueOf(false);
    }

    private void readVibratePref(SharedPreferences sharedPreferences) {
        Boolean.valueOf(sharedPreferences.getBoolean("prefVibrate", true));
    }

    /**
     * Registers this fragment with PrefsManager, then copies each stored flag onto its switch,
     * calling requireNonNull(getContext()) each time, so it must run while the fragment is
     * attached. It runs after bindClickListeners, so every setChecked that changes a switch runs
     * onCheckedChanged. Auto-completion is set last, so its check sees the loaded prediction
     * switch: with prediction stored false and auto-completion stored true, checking
     * auto-completion is undone with a toast when that call changes the switch.
     */
    private void loadSwitchStates() {
        PrefsManager.getInstance(Objects.requireNonNull(getContext())).registerListener(this);
        ((SwitchCompat) findCachedViewById(ViewIds.vibrate_checkbox)).setChecked(
                PrefsManager.getInstance(Objects.requireNonNull(getContext())).getBoolean("prefVibrate"));
        ((SwitchCompat) findCachedViewById(ViewIds.key_preview_checkbox)).setChecked(
                PrefsManager.getInstance(Objects.requireNonNull(getContext())).getBoolean("prefKeyPreview"));
        ((SwitchCompat) findCachedViewById(ViewIds.prediction_checkbox)).setChecked(
                PrefsManager.getInstance(Objects.requireNonNull(getContext())).getBoolean("prefPrediction"));
        ((SwitchCompat) findCachedViewById(ViewIds.sound_checkbox)).setChecked(
                PrefsManager.getInstance(Objects.requireNonNull(getContext())).getBoolean("prefSound"));
        ((SwitchCompat) findCachedViewById(ViewIds.autocompletion_checkbox)).setChecked(
                PrefsManager.getInstance(Objects.requireNonNull(getContext())).getBoolean("prefAutoComplate"));
    }

    /**
     * Rows and switches all share this fragment as listener and are told apart by view id in
     * onClick and onCheckedChanged. This must run before loadSwitchStates so that loading goes
     * through the check listener.
     */
    private void bindClickListeners() {
        ((LinearLayout) findCachedViewById(ViewIds.key_preview_layout)).setOnClickListener(this);
        ((LinearLayout) findCachedViewById(ViewIds.vibrate_layout)).setOnClickListener(this);
        ((LinearLayout) findCachedViewById(ViewIds.prediction_layout)).setOnClickListener(this);
        ((LinearLayout) findCachedViewById(ViewIds.sound_layout)).setOnClickListener(this);
        ((LinearLayout) findCachedViewById(ViewIds.autocompletion_layout)).setOnClickListener(this);
        ((SwitchCompat) findCachedViewById(ViewIds.key_preview_checkbox)).setOnCheckedChangeListener(this);
        ((SwitchCompat) findCachedViewById(ViewIds.vibrate_checkbox)).setOnCheckedChangeListener(this);
        ((SwitchCompat) findCachedViewById(ViewIds.prediction_checkbox)).setOnCheckedChangeListener(this);
        ((SwitchCompat) findCachedViewById(ViewIds.sound_checkbox)).setOnCheckedChangeListener(this);
        ((SwitchCompat) findCachedViewById(ViewIds.autocompletion_checkbox)).setOnCheckedChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_settings_, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindClickListeners();
        loadSwitchStates();
    }

    // Looks a view up once in the fragment's root view and remembers it by id.
    public View findCachedViewById(int id) {
        // The map is created on first lookup, so a lookup before any view exists still works but
        // returns null.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            // There is no root before onCreateView returns or after onDestroyView. Callers here
            // dereference the result, so they need the view to exist.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A null result is stored as well, but get then returns null again, so a missing id is
            // looked up anew on every call.
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Switches call this on user toggles and on every programmatic setChecked that changes
        // them, including the calls made inside this method, so branches can run re-entrantly.
        switch (compoundButton.getId()) {
            // The auto-completion flag is only stored while the prediction switch is on. Otherwise
            // the switch is reset and a toast is shown, and that reset re-enters this method with
            // isChecked false.
            case R.id.autocompletion_checkbox:
                // Auto-completion needs prediction to be switched on.
                if (!((CompoundButton) findCachedViewById(ViewIds.prediction_checkbox)).isChecked()) {
                    ((SwitchCompat) findCachedViewById(ViewIds.autocompletion_checkbox)).setChecked(false);
                    if (otherLanguage) {
                        Toast.makeText(getContext(), R.string.prediction_err_oth, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), R.string.prediction_err, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Stores both true and false, so turning auto-completion off is saved while
                    // prediction is on.
                    PrefsManager.getInstance(Objects.requireNonNull(getContext()))
                            .putBoolean("prefAutoComplate", isChecked);
                }
                break;
            case R.id.key_preview_checkbox:
                PrefsManager.getInstance(Objects.requireNonNull(getContext()))
                        .putBoolean("prefKeyPreview", isChecked);
                break;
            // Prediction is stored in both branches. When auto-completion is on, it is also
            // switched off and stored false, whichever way prediction moved. Example: with both
            // on, the user turns prediction off, so prefPrediction becomes false, the
            // auto-completion switch clears (re-entering its branch, which now sees prediction
            // off) and prefAutoComplate becomes false.
            case R.id.prediction_checkbox:
                if (!((CompoundButton) findCachedViewById(ViewIds.autocompletion_checkbox)).isChecked()) {
                    PrefsManager.getInstance(Objects.requireNonNull(getContext()))
                            .putBoolean("prefPrediction", isChecked);
                } else {
                    PrefsManager.getInstance(Objects.requireNonNull(getContext()))
                            .putBoolean("prefPrediction", isChecked);
                    SwitchCompat autocompletion_checkbox =
                            (SwitchCompat) findCachedViewById(ViewIds.autocompletion_checkbox);
                    // Only the switch update depends on the view; the stored false below is
                    // written either way.
                    if (autocompletion_checkbox != null) {
                        autocompletion_checkbox.setChecked(false);
                    }
                    PrefsManager.getInstance(Objects.requireNonNull(getContext()))
                            .putBoolean("prefAutoComplate", false);
                }
                break;
            case R.id.sound_checkbox:
                PrefsManager.getInstance(Objects.requireNonNull(getContext()))
                        .putBoolean("prefSound", isChecked);
                break;
            case R.id.vibrate_checkbox:
                PrefsManager.getInstance(Objects.requireNonNull(getContext()))
                        .putBoolean("prefVibrate", isChecked);
                break;
            // Row ids are not check-change sources and fall through here.
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Row taps never write preferences themselves; flipping a switch here fires
        // onCheckedChanged, which stores the value.
        switch (view.getId()) {
            case R.id.autocompletion_layout:
                // The auto-completion row only flips its switch while prediction is on; otherwise
                // it leaves the switch alone and shows a toast chosen by otherLanguage.
                if (((CompoundButton) findCachedViewById(ViewIds.prediction_checkbox)).isChecked()) {
                    SwitchCompat autocompletion_checkbox =
                            (SwitchCompat) findCachedViewById(ViewIds.autocompletion_checkbox);
                    autocompletion_checkbox.setChecked(!autocompletion_checkbox.isChecked());
                } else if (otherLanguage) {
                    Toast.makeText(getContext(), R.string.autocompletion_erro_oth, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), R.string.autocompletion_erro, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.back_btn:
                break;
            case R.id.key_preview_layout: {
                SwitchCompat key_preview_checkbox =
                        (SwitchCompat) findCachedViewById(ViewIds.key_preview_checkbox);
                key_preview_checkbox.setChecked(!key_preview_checkbox.isChecked());
                break;
            }
            case R.id.prediction_layout:
                // When auto-completion is on, flipping prediction is followed by clearing
                // auto-completion, matching the rule kept in onCheckedChanged.
                if (!((CompoundButton) findCachedViewById(ViewIds.autocompletion_checkbox)).isChecked()) {
                    SwitchCompat prediction_checkbox =
                            (SwitchCompat) findCachedViewById(ViewIds.prediction_checkbox);
                    prediction_checkbox.setChecked(!prediction_checkbox.isChecked());
                } else {
                    SwitchCompat prediction_checkbox =
                            (SwitchCompat) findCachedViewById(ViewIds.prediction_checkbox);
                    prediction_checkbox.setChecked(!prediction_checkbox.isChecked());
                    SwitchCompat autocompletion_checkbox =
                            (SwitchCompat) findCachedViewById(ViewIds.autocompletion_checkbox);
                    autocompletion_checkbox.setChecked(false);
                }
                break;
            case R.id.sound_layout: {
                SwitchCompat sound_checkbox = (SwitchCompat) findCachedViewById(ViewIds.sound_checkbox);
                sound_checkbox.setChecked(!sound_checkbox.isChecked());
                break;
            }
            case R.id.vibrate_layout: {
                SwitchCompat vibrate_checkbox = (SwitchCompat) findCachedViewById(ViewIds.vibrate_checkbox);
                vibrate_checkbox.setChecked(!vibrate_checkbox.isChecked());
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Runs for preference changes once loadSwitchStates has registered this fragment. It
        // passes the preferences to readVibratePref and does not touch the switches.
        readVibratePref(sharedPreferences);
    }

    /**
     * Keeps the map and only empties it; it does nothing if no lookup has created the map yet.
     */
    public void clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
