package prefs;

/**
 * The id of the find-security config whose password the admin login matched last (AdminModeTask
 * kind 0 sets it); nothing in the tree reads it.
 */
public final class AppPrefs {
    public static String activeConfigId;

    private AppPrefs() {
    }
}
