// Stand-in for androidx.room.migration.Migration under the invented name migration.DbMigration;
// Room's database reaches the subclass wrapped as sqlite.SupportSqliteDatabase.
package migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import sqlite.SupportSqliteDatabase;

public abstract class DbMigration extends Migration {
    public DbMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    public abstract void migrate(SupportSqliteDatabase database);

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        migrate(new SupportSqliteDatabase(database));
    }
}
