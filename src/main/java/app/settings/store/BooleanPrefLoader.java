package app.settings.store;

import core.AppSettingsHolder;

/**
 * Reads one key and maps it to Boolean. Absent keys and unrecognised text both yield null, so
 * callers cannot tell them apart.
 */
public final class BooleanPrefLoader extends Q4.i_2 implements Y4.n_2 {
    public final String key;

    public BooleanPrefLoader(final String key, final O4.c_2 continuation) {
        super(2, continuation);
        this.key = key;
    }

    @Override
    public final Object i(final Object scope, final Object continuation) {
        return ((BooleanPrefLoader) o((O4.c_2) continuation, (r6.u_2) scope)).q(K4.u_2.a);
    }

    @Override
    public final O4.c_2 o(final O4.c_2 continuation, final Object value) {
        return new BooleanPrefLoader(this.key, continuation);
    }

    @Override
    public final Object q(Object o) {
        Object coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        AppSettingsHolder.throwOnFailure(o);
        try {
            AppPrefsDao appPrefsDao = AppSettingsHolder.appPrefsDao;
            if (appPrefsDao == null) {
                Z4.k.j("appPrefsDao");
                throw null;
            }
            final String prefValue = appPrefsDao.getPrefValue(this.key);
            if (prefValue != null) {
                boolean value;
                // Only the exact lowercase "true" or "false" is accepted. "TRUE" or "1" throws,
                // and the catch below turns that into null.
                if (prefValue.equals("true")) {
                    value = true;
                } else {
                    if (!prefValue.equals("false")) {
                        throw new IllegalArgumentException("The string doesn't represent a boolean value: ".concat(prefValue));
                    }
                    value = false;
                }
                return value;
            }
            return null;
        } catch (final IllegalArgumentException ex) {
            return null;
        }
    }
}
