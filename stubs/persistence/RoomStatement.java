// Stands in for androidx.room.RoomSQLiteQuery under the readable name persistence.RoomStatement:
// obtain = acquire, bindString, release. Wraps a pooled RoomSQLiteQuery.
package persistence;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class RoomStatement implements SupportSQLiteQuery {
    public final RoomSQLiteQuery delegate;

    private RoomStatement(RoomSQLiteQuery delegate) {
        this.delegate = delegate;
    }

    public static RoomStatement obtain(int argCount, String sql) {
        return new RoomStatement(RoomSQLiteQuery.acquire(sql, argCount));
    }

    public void bindString(int index, String value) {
        delegate.bindString(index, value);
    }

    public void release() {
        delegate.release();
    }

    @Override
    public String getSql() {
        return delegate.getSql();
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        delegate.bindTo(statement);
    }

    @Override
    public int getArgCount() {
        return delegate.getArgCount();
    }
}
