package core;

import app.settings.store.AppPrefsDao;

/**
 * Where the settings loaders find the AppPrefs table; the database sets it when it opens.
 */
public final class AppSettingsHolder {
    public static AppPrefsDao appPrefsDao;

    private AppSettingsHolder() {}

    /** Rethrows the failure a resumed coroutine step was handed. */
    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
