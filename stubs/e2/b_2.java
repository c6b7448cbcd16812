// Stand-in for androidx.sqlite.db.SupportSQLiteOpenHelper.Factory (R8 name e2.b_2):
// q0(configuration) = create; the configuration comes as the merged app.telmetia.ForegroundAppDao.
package e2;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.telmetia.ForegroundAppDao;

public final class b_2 {
    public final SupportSQLiteOpenHelper.Factory delegate;

    public b_2(SupportSQLiteOpenHelper.Factory delegate) {
        this.delegate = delegate;
    }

    public c_2 q0(ForegroundAppDao configuration) {
        return new c_2(delegate.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(configuration.callback)
                .build()));
    }
}
