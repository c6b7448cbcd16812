package app.settings.store;

import core.AppSettingsHolder;

/**
 * Reads one key as Integer. Both an absent key and a bad number give null.
 */
public final class IntPrefLoader extends Q4.i_2 implements Y4.n_2 {
    public final String key;

    public IntPrefLoader(final String key, final O4.c_2 continuation) {
        super(2, continuation);
        this.key = key;
    }

    @Override
    public final Object i(final Object scope, final Object continuation) {
        return ((IntPrefLoader) o((O4.c_2) continuation, (r6.u_2) scope)).q(K4.u_2.a);
    }

    @Override
    public final O4.c_2 o(final O4.c_2 continuation, final Object value) {
        return new IntPrefLoader(this.key, continuation);
    }

    @Override
    public final Object q(Object o) {
        Object coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        AppSettingsHolder.throwOnFailure(o);
        o = null;
        try {
            AppPrefsDao appPrefsDao = AppSettingsHolder.appPrefsDao;
            if (appPrefsDao == null) {
                Z4.k.j("appPrefsDao");
                throw null;
            }
            final String prefValue = appPrefsDao.getPrefValue(this.key);
            if (prefValue != null) {
                // Accepts an optional sign but no spaces. "1.5", "" and "2147483648" (int max plus
                // one) all throw NumberFormatException, which is caught and returned as null.
                return (Object)Integer.parseInt(prefValue);
            }
            return o;
        } catch (final NumberFormatException ex) {
            return null;
        }
    }
}
