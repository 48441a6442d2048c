/*
 * Lists the keyboard's theme images in a RecyclerView and stores the theme the user picks in
 * PrefsManager. onViewCreated reads the stored theme index and rebuilds one ThemeModels per
 * drawable, using its array position as theme id. It then hands the list and a selection callback
 * to ThemeAdapter. The callback writes the picked id, moves the selected mark across the list and
 * refreshes the adapter, so the stored index and the marked item match. Views come from a lookup
 * cache that onDestroyView clears.
 */
package com.fast.arabic.english.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fast.arabic.english.Model_wrd.ThemeModels;
import com.fast.arabic.english.ViewIds;
import com.fast.arabic.english.data_wrd.AppConstantsKt;
import com.fast.arabic.english.keyboard.R;
import com.fast.arabic.english.ui.adapters.ThemeAdapter;
import com.keyboard.common.prefs.PrefsManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class ThemesFragment extends Fragment {
    /**
     * Read from preferences and compared with array positions, so a stored value outside 0 to 13
     * leaves no item marked.
     */
    private int selectedThemeIndex;
    private ThemeAdapter adapter;
    private HashMap<Integer, View> viewCache;
    private ArrayList<ThemeModels> themeModels = new ArrayList<>();
    /**
     * Position in this array is the theme id stored in preferences: id 0 shows theme14 and id 13
     * shows theme1. Reordering the array changes which image a saved id selects.
     */
    private int[] themeImageResources = {
            R.drawable.theme14, R.drawable.theme2,
            R.drawable.theme3, R.drawable.theme4,
            R.drawable.theme5, R.drawable.theme6,
            R.drawable.theme7, R.drawable.theme8,
            R.drawable.theme9, R.drawable.theme10,
            R.drawable.theme11, R.drawable.theme12,
            R.drawable.theme13, R.drawable.theme1};

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_themes, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = Objects.requireNonNull(getActivity());
        selectedThemeIndex = PrefsManager.getInstance(activity).getInt(AppConstantsKt.getThemePrefKey());

        // The list outlives the view, so a recreated view rebuilds it instead of adding to it.
        themeModels.clear();
        for (int index = 0; index < themeImageResources.length; index++) {
            ThemeModels model = new ThemeModels();
            model.setThemeId(index);
            model.setImageResource(themeImageResources[index]);
            model.setSelected(index == selectedThemeIndex);
            themeModels.add(model);
        }
        String nativeAdUnitId = getString(R.string.native_advance);
        // Stores the chosen theme and moves the selection mark to it.
        Function1<ThemeModels, Unit> onTheme = theme -> {
            // Writes through requireNonNull(getActivity()), so a pick needs an attached fragment,
            // while the toast below is simply skipped when the fragment is detached.
            PrefsManager.getInstance(Objects.requireNonNull(getActivity()))
                    .putInt(AppConstantsKt.getThemePrefKey(), theme.getThemeId());
            FragmentActivity currentActivity = getActivity();
            if (currentActivity != null) {
                Toast.makeText(currentActivity, "Theme Selected  ", Toast.LENGTH_SHORT).show();
            }
            // Clears every mark before setting the chosen one, so only one item is marked.
            // notifyDataSetChanged then redraws all rows, since the previously marked row may be
            // anywhere.
            for (ThemeModels item : getThemeModels()) {
                item.setSelected(false);
            }
            theme.setSelected(true);
            RecyclerView.Adapter<?> currentAdapter = getAdapter();
            if (currentAdapter != null) {
                currentAdapter.notifyDataSetChanged();
            }
            // The Kotlin Function1 type needs a return value, so Unit.INSTANCE is returned.
            return Unit.INSTANCE;
        };
        adapter = new ThemeAdapter(nativeAdUnitId, onTheme);
        // Items are set before the adapter is attached. The RecyclerView lookups below need the
        // view, which exists once onViewCreated runs.
        adapter.setItems(true, themeModels);
        ((RecyclerView) findCachedViewById(ViewIds.rvThemes)).setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView) findCachedViewById(ViewIds.rvThemes)).setAdapter(adapter);
    }

    // Looks a view up once in the fragment's root view and remembers it by id.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            // A null result is cached too but reads as a miss, so the id is looked up again on the
            // next call.
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Empties rather than drops the map, and does nothing before the first lookup.
     */
    public void clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Returns the live list that the selection callback iterates, not a copy.
     */
    public final ArrayList<ThemeModels> getThemeModels() {
        return themeModels;
    }

    public final ThemeAdapter getAdapter() {
        return adapter;
    }
}
