/*
 * Wraps the app's default SharedPreferences; saveBoolean writes one flag with apply(), which
 * writes asynchronously and reports no failure.
 */
package app.picker;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {
    public SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences (context);
    }

    public void saveBoolean(final String key, final boolean val) {
        prefs.edit().putBoolean(key, val).apply();
    }
}
