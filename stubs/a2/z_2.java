// Stand-in for androidx.room.SharedSQLiteStatement (R8 name a2.z_2): b() = createQuery,
// a() = acquire, d(statement) = release.
package a2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import e2.f_2;

public abstract class z_2 extends SharedSQLiteStatement {
    public z_2(RoomDatabase database) {
        super(database);
    }

    public abstract String b();

    @Override
    protected String createQuery() {
        return b();
    }

    public f_2 a() {
        return new f_2(acquire());
    }

    public void d(f_2 statement) {
        release(statement.delegate);
    }
}
