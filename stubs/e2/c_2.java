// Stand-in for androidx.sqlite.db.SupportSQLiteOpenHelper (R8 name e2.c_2); wraps the helper the
// factory makes.
package e2;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class c_2 implements SupportSQLiteOpenHelper {
    public final SupportSQLiteOpenHelper delegate;

    public c_2(SupportSQLiteOpenHelper delegate) {
        this.delegate = delegate;
    }

    @Override public String getDatabaseName() { return delegate.getDatabaseName(); }
    @Override public void setWriteAheadLoggingEnabled(boolean enabled) { delegate.setWriteAheadLoggingEnabled(enabled); }
    @Override public SupportSQLiteDatabase getWritableDatabase() { return delegate.getWritableDatabase(); }
    @Override public SupportSQLiteDatabase getReadableDatabase() { return delegate.getReadableDatabase(); }
    @Override public void close() { delegate.close(); }
}
