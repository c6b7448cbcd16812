package app.settings.store;

import core.AppSettingsHolder;

/**
 * Returns the stored text unchanged. It is null only when the row is missing or its value is SQL
 * NULL.
 */
public final class StringPrefLoader extends Q4.i_2 implements Y4.n_2 {
    public final String key;

    public StringPrefLoader(final String key, final O4.c_2 continuation) {
        super(2, continuation);
        this.key = key;
    }

    @Override
    public final Object i(final Object scope, final Object continuation) {
        return ((StringPrefLoader) o((O4.c_2) continuation, (r6.u_2) scope)).q(K4.u_2.a);
    }

    @Override
    public final O4.c_2 o(final O4.c_2 continuation, final Object value) {
        return new StringPrefLoader(this.key, continuation);
    }

    /**
     * There is no try block here. A null appPrefsDao and any query error both reach the caller as
     * exceptions.
     */
    @Override
    public final Object q(final Object o) {
        Object coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        AppSettingsHolder.throwOnFailure(o);
        AppPrefsDao appPrefsDao = AppSettingsHolder.appPrefsDao;
        if (appPrefsDao != null) {
            return appPrefsDao.getPrefValue(this.key);
        }
        Z4.k.j("appPrefsDao");
        throw null;
    }
}
