// Stand-in for androidx.sqlite.db.SupportSQLiteOpenHelper.Factory (R8 name e2.b_2):
// q0(configuration) = create.
package e2;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class b_2 {
    public final SupportSQLiteOpenHelper.Factory delegate;

    public b_2(SupportSQLiteOpenHelper.Factory delegate) {
        this.delegate = delegate;
    }

    public c_2 q0(SupportSQLiteOpenHelper.Configuration configuration) {
        return new c_2(delegate.create(configuration));
    }
}
