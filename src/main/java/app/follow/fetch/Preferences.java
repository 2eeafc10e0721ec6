/*
 * A lazily created single instance that wraps the default SharedPreferences of
 * ApplicationLoader.context and stores string values. put() writes with apply(), and get() returns
 * an empty string for a missing key.
 */
package app.follow.fetch;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import selvonex.abbas.app.ApplicationLoader;

public class Preferences {
    public static Preferences instance;
    public SharedPreferences preferences;

    public Preferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static Preferences getInstance() {
        if (instance == null) instance = new Preferences(ApplicationLoader.context);
        return instance;
    }

    public void put(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get() right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String get(String key) {
        return preferences.getString(key, "");
    }
}
