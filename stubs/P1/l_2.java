// Stand-in for androidx.room.DatabaseConfiguration (R8 name P1.l_2): f = context,
// g = sqliteOpenHelperFactory (as e2.b_2). Wraps the configuration Room builds.
package P1;

import android.content.Context;

import androidx.room.DatabaseConfiguration;

public final class l_2 {
    public final DatabaseConfiguration delegate;
    public final Context f;
    public final e2.b_2 g;

    public l_2(DatabaseConfiguration delegate) {
        this.delegate = delegate;
        this.f = delegate.context;
        this.g = new e2.b_2(delegate.sqliteOpenHelperFactory);
    }
}
