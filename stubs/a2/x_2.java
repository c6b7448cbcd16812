// Stand-in for androidx.room.RoomSQLiteQuery (R8 name a2.x_2): h = acquire, f = bindString,
// m(value, index) = bindLong, i = release. Wraps a pooled RoomSQLiteQuery.
package a2;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class x_2 implements SupportSQLiteQuery {
    public final RoomSQLiteQuery delegate;

    private x_2(RoomSQLiteQuery delegate) {
        this.delegate = delegate;
    }

    public static x_2 h(int argCount, String sql) {
        return new x_2(RoomSQLiteQuery.acquire(sql, argCount));
    }

    public void f(int index, String value) {
        delegate.bindString(index, value);
    }

    public void m(long value, int index) {
        delegate.bindLong(index, value);
    }

    public void i() {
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
