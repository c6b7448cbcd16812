// Stand-in for androidx.sqlite.db.SupportSQLiteDatabase under the invented name
// sqlite.SupportSqliteDatabase; wraps the database Room opens.
package sqlite;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class SupportSqliteDatabase {
    public final SupportSQLiteDatabase delegate;

    public SupportSqliteDatabase(SupportSQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    public void execSQL(String sql) {
        delegate.execSQL(sql);
    }
}
