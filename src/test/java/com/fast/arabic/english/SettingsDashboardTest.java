/*
 * Opens SettingDashboardAct with Robolectric and checks its two tabs and action bar title, the
 * testKeyboard and Home items, the Themes list and the Setting tab's switches. open() builds the
 * activity with window focus and drains the main looper; openSettings() then moves the pager to
 * the Setting tab. Tests write prefs before opening, so the screens show them, and read the prefs
 * back after each click. The last test checks the rule tying autocompletion to prediction,
 * enforced by both the row clicks and the switches.
 */
package com.fast.arabic.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fast.arabic.english.data_wrd.AppConstantsKt;
import com.fast.arabic.english.keyboard.R;
import com.fast.arabic.english.view_wrd.activities_wrd.SettingDashboardAct;
import com.google.android.material.tabs.TabLayout;
import com.keyboard.common.prefs.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9-11: the settings dashboard, its Themes tab and its Setting tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDashboardTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PrefsManager prefs = PrefsManager.getInstance(context);

    private SettingDashboardAct open() {
        // The shown window takes focus, as on a device; the soft input toggles only for a focused window.
        SettingDashboardAct activity = Robolectric.buildActivity(SettingDashboardAct.class).setup()
                .windowFocusChanged(true).get();
        // Runs work posted during setup, so the tabs, pager and fragment views exist before tests
        // query them.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 9: opens on Themes; the Setting tab retitles the action bar; testKeyboard toggles; Home closes. */
    @Test
    public void dashboardTabsMenuAndHome() {
        SettingDashboardAct activity = open();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Two tabs titled Themes and Setting, with the pager on the first page.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Themes", tabs.getTabAt(0).getText().toString());
        assertEquals("Setting", tabs.getTabAt(1).getText().toString());
        assertEquals(0, pager.getCurrentItem());

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // The click goes to the second tab's view inside TabLayout's strip; idling lets the pager
        // and title follow before the checks.
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Setting", activity.getSupportActionBar().getTitle().toString());
        // Moving the pager back retitles the action bar as well, not just tab clicks.
        pager.setCurrentItem(0);
        idle();
        assertEquals("Themes", activity.getSupportActionBar().getTitle().toString());

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Checked against the state before the click, so the test only needs testKeyboard to flip
        // the soft input.
        boolean before = shadowOf(imm).isSoftInputVisible();
        // The item's view in the action bar.
        activity.findViewById(R.id.testKeyboard).performClick();
        assertEquals(!before, shadowOf(imm).isSoftInputVisible());
        assertFalse(activity.isFinishing());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The Home item finishes the activity, while testKeyboard does not.
        assertTrue(activity.isFinishing());
    }

    /** Job 10: 14 themes, the stored one marked; a tap stores the id where the keyboard reads it. */
    @Test
    public void themesListMarksAndStoresTheChosenTheme() {
        // The stored theme 3 is expected to be the marked row when the list opens.
        prefs.putInt(AppConstantsKt.getThemePrefKey(), 3);
        SettingDashboardAct activity = open();
        RecyclerView list = activity.findViewById(R.id.rvThemes);
        assertEquals(14, list.getAdapter().getItemCount());
        // Laid out 100000 pixels tall so all 14 rows are bound and
        // findViewHolderForAdapterPosition finds each.
        layOut(list);
        assertMarked(list, 3);

        list.findViewHolderForAdapterPosition(12).itemView.performClick();
        // Tapping row 12 stores 12, shows the toast, and after a new layout the mark moves to row
        // 12.
        assertEquals(12, prefs.getInt(AppConstantsKt.getThemeKey()));
        assertEquals("Theme Selected  ", ShadowToast.getTextOfLatestToast());
        layOut(list);
        assertMarked(list, 12);

        // A recreated view (the fragment detached and attached again) lists each theme once.
        FragmentManager fragments = activity.getSupportFragmentManager();
        // get(0) takes the first fragment in the manager's list as the Themes page.
        Fragment themes = fragments.getFragments().get(0);
        fragments.beginTransaction().detach(themes).commitNow();
        fragments.beginTransaction().attach(themes).commitNow();
        list = activity.findViewById(R.id.rvThemes);
        // Detaching and attaching rebuilds the view; the count stays 14 and the stored theme stays
        // marked.
        assertEquals(14, list.getAdapter().getItemCount());
        layOut(list);
        assertMarked(list, 12);
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
    }

    private static void assertMarked(RecyclerView list, int marked) {
        for (int i = 0; i < 14; i++) {
            View mark = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ivThemeSelected);
            // The marked row's check is VISIBLE and every other row's is GONE, not merely
            // INVISIBLE.
            assertEquals("row " + i, i == marked ? View.VISIBLE : View.GONE, mark.getVisibility());
        }
    }

    private SettingDashboardAct openSettings() {
        SettingDashboardAct activity = open();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        return activity;
    }

    /** Job 11: the switches show the stored booleans, and a row toggles its switch and its pref. */
    @Test
    public void settingSwitchesShowAndStoreTheirPrefs() {
        // Three parallel arrays, aligned by index: pref key, clickable row and its switch.
        String[] keys = {"prefVibrate", "prefKeyPreview", "prefPrediction", "prefSound", "prefAutoComplate"};
        int[] rows = {R.id.vibrate_layout, R.id.key_preview_layout, R.id.prediction_layout,
                R.id.sound_layout, R.id.autocompletion_layout};
        int[] switches = {R.id.vibrate_checkbox, R.id.key_preview_checkbox, R.id.prediction_checkbox,
                R.id.sound_checkbox, R.id.autocompletion_checkbox};
        prefs.putBoolean("prefVibrate", true);
        prefs.putBoolean("prefSound", true);
        prefs.putBoolean("prefPrediction", true);
        SettingDashboardAct activity = openSettings();
        // Only vibrate, sound and prediction were written true, so the other two switches should
        // show off.
        boolean[] shown = {true, false, true, true, false};
        for (int i = 0; i < 5; i++) {
            assertEquals(keys[i], shown[i], ((SwitchCompat) activity.findViewById(switches[i])).isChecked());
        }
        // Autocompletion last: prediction, still on, allows it.
        for (int i = 0; i < 5; i++) {
            // The prediction row is skipped: turning it off would also take autocompletion off, as
            // the next test checks.
            if (i == 2) {
                continue;
            }
            activity.findViewById(rows[i]).performClick();
            assertEquals(keys[i], !shown[i], ((SwitchCompat) activity.findViewById(switches[i])).isChecked());
            assertEquals(keys[i], !shown[i], prefs.getBoolean(keys[i]));
        }
        // No toast, since none of the clicks broke the rule linking the two switches.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Job 11's rule: autocompletion needs prediction, and prediction off takes autocompletion off. */
    @Test
    public void autocompletionNeedsPrediction() {
        SettingDashboardAct activity = openSettings();
        SwitchCompat prediction = activity.findViewById(R.id.prediction_checkbox);
        SwitchCompat autocompletion = activity.findViewById(R.id.autocompletion_checkbox);

        activity.findViewById(R.id.autocompletion_layout).performClick();
        // With prediction off, the autocompletion row leaves its switch off and toasts
        // autocompletion_erro.
        assertFalse(autocompletion.isChecked());
        assertEquals(context.getString(R.string.autocompletion_erro), ShadowToast.getTextOfLatestToast());
        autocompletion.performClick();
        assertFalse(autocompletion.isChecked());
        assertFalse(prefs.getBoolean("prefAutoComplate"));
        // The switch itself is refused too, with the prediction_err message, and the pref stays
        // false.
        assertEquals(context.getString(R.string.prediction_err), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.prediction_layout).performClick();
        activity.findViewById(R.id.autocompletion_layout).performClick();
        assertTrue(prefs.getBoolean("prefPrediction"));
        // Prediction first, then autocompletion: both are stored true.
        assertTrue(prefs.getBoolean("prefAutoComplate"));

        // Prediction off, by its row and by its switch, takes autocompletion off too.
        activity.findViewById(R.id.prediction_layout).performClick();
        assertFalse(autocompletion.isChecked());
        // Turning prediction off by its row clears autocompletion's switch and pref.
        assertFalse(prefs.getBoolean("prefAutoComplate"));
        prediction.performClick();
        autocompletion.performClick();
        assertTrue(prefs.getBoolean("prefAutoComplate"));
        prediction.performClick();
        assertFalse(prediction.isChecked());
        assertFalse(autocompletion.isChecked());
        assertFalse(prefs.getBoolean("prefPrediction"));
        // By the switches as well: prediction off unchecks autocompletion and stores both false.
        assertFalse(prefs.getBoolean("prefAutoComplate"));
    }
}
