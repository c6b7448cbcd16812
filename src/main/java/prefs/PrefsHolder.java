package prefs;

import android.content.SharedPreferences;

/**
 * The XTS library's preferences and the editor of the writes not yet committed. The writers open
 * the editor on first use and commit it; with no preferences set, nothing is stored.
 */
public final class PrefsHolder {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    private PrefsHolder() {
    }

    public static void putString(String key, String value) {
        if (editor == null && prefs != null) {
            editor = prefs.edit();
        }
        if (editor != null) {
            editor.putString(key, value);
        }
    }
}
