package app.appdata;

import java.util.concurrent.Callable;

import appmapping.ApplicationWhiteListDao;
import appmapping.WebAppMappingDao;

/**
 * Clears a whole table through its DAO's delete query, in one transaction: kind 0 the application
 * whitelist, any other kind the surf app mapping. The applier runs it before writing a new list.
 */
public final class ClearTableCallable implements Callable {
    public final Object dao;
    public final int kind;

    public ClearTableCallable(Object dao, int kind) {
        this.dao = dao;
        this.kind = kind;
    }

    private static Object clearTable(final a2.v_2 database, final a2.z_2 deleteQuery) {
        final e2.f_2 statement = deleteQuery.a();
        try {
            database.c();
            try {
                statement.j();
                database.m();
            } finally {
                database.f();
            }
        } finally {
            deleteQuery.d(statement);
        }
        return K4.u_2.a;
    }

    @Override
    public final Object call() {
        if (kind == 0) {
            final ApplicationWhiteListDao whiteListDao = (ApplicationWhiteListDao) dao;
            return clearTable(whiteListDao.database, whiteListDao.deleteQuery);
        }
        final WebAppMappingDao surfDao = (WebAppMappingDao) dao;
        return clearTable(surfDao.database, surfDao.deleteQuery);
    }
}
