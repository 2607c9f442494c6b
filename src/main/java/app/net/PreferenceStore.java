/*
 * Keeps the app's default shared preferences in a static field so any class can read string
 * settings without a Context.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getString(String key) {
        // Requires init to have run first, otherwise preferences is null.
        return preferences.getString(key, "");
    }
}
