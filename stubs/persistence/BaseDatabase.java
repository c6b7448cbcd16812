// Stands in for androidx.room.RoomDatabase under the readable name persistence.BaseDatabase;
// a2.v_2 extends it, so the generated database is one.
package persistence;

import androidx.room.RoomDatabase;

public abstract class BaseDatabase extends RoomDatabase {
}
