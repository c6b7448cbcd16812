// Stand-in for androidx.sqlite.db.SupportSQLiteStatement (R8 name e2.f_2). Room hands out its own
// statements, so this wraps one and is itself a SupportSQLiteStatement.
package e2;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class f_2 implements SupportSQLiteStatement {
    public final SupportSQLiteStatement delegate;

    public f_2(SupportSQLiteStatement delegate) {
        this.delegate = delegate;
    }

    /** bindString */
    public void f(int index, String value) { delegate.bindString(index, value); }

    /** bindLong; the value comes first */
    public void m(long value, int index) { delegate.bindLong(index, value); }

    /** bindDouble; the value comes first */
    public void g(double value, int index) { delegate.bindDouble(index, value); }

    /** bindNull */
    public void l(int index) { delegate.bindNull(index); }

    /** executeInsert */
    public long F() { return delegate.executeInsert(); }

    /** executeUpdateDelete */
    public int j() { return delegate.executeUpdateDelete(); }

    @Override public void execute() { delegate.execute(); }
    @Override public int executeUpdateDelete() { return delegate.executeUpdateDelete(); }
    @Override public long executeInsert() { return delegate.executeInsert(); }
    @Override public long simpleQueryForLong() { return delegate.simpleQueryForLong(); }
    @Override public String simpleQueryForString() { return delegate.simpleQueryForString(); }
    @Override public void bindNull(int index) { delegate.bindNull(index); }
    @Override public void bindLong(int index, long value) { delegate.bindLong(index, value); }
    @Override public void bindDouble(int index, double value) { delegate.bindDouble(index, value); }
    @Override public void bindString(int index, String value) { delegate.bindString(index, value); }
    @Override public void bindBlob(int index, byte[] value) { delegate.bindBlob(index, value); }
    @Override public void clearBindings() { delegate.clearBindings(); }
    @Override public void close() throws java.io.IOException { delegate.close(); }
}
