// Stand-in for com.keyboard.common.prefs.PrefsManager, a preferences library that is not served
// here. It reads and writes the app's default shared preferences file.
package com.keyboard.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One store for the app's settings, shared by the screens and the keyboard service.
 */
public final class PrefsManager {
    private static PrefsManager instance;

    private final Context appContext;
    private final SharedPreferences prefs;

    private PrefsManager(Context appContext) {
        this.appContext = appContext;
        this.prefs = appContext.getSharedPreferences(appContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The one instance of the running application. A new application (as in a fresh test) gets a
     * new one.
     */
    public static synchronized PrefsManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new PrefsManager(appContext);
        }
        return instance;
    }

    /**
     * listener hears every change to the store. SharedPreferences holds it weakly.
     */
    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
