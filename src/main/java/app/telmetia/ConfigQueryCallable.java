/*
 * Runs a row query for an owning TelmeTiaDao and turns every returned row into a
 * SmartBatteryDebugConfigRaw, returning the whole result as a list. The query is handed in at
 * construction and executed through the owner's database each time call runs. The kind value picks
 * a switch branch, and both branches read the same four columns the same way. finalize calls i()
 * on the query for any kind, so that step is tied to this object being collected rather than to
 * call.
 */
package app.telmetia;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import C2.n_2;
import a2.x_2;
import net.quaritor.talrovex.datastore.raw.SmartBatteryDebugConfigRaw;

public final class ConfigQueryCallable implements Callable {
    public final int kind;
    public final TelmeTiaDao owner;
    public final x_2 query;

    public ConfigQueryCallable(TelmeTiaDao owner, x_2 query, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.query = query;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                // The cursor belongs to this branch; the finally block closes it on return and on
                // exception alike, so a failed row conversion does not leave it open.
                final Cursor cursor = owner.database.l(query);
                try {
                    final int batteryIdIndex = n_2.x(cursor, "batteryId");
                    final int configIndex = n_2.x(cursor, "config");
                    final int isSentIndex = n_2.x(cursor, "isSent");
                    final int timeIndex = n_2.x(cursor, "time");
                    // Sizing the list by getCount avoids regrowth; an empty result yields an empty
                    // list, never null.
                    final ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // isSent is stored as an integer and any non-zero value maps to true, so 1
                        // becomes true and 0 becomes false.
                        list.add(new SmartBatteryDebugConfigRaw(cursor.getString(batteryIdIndex), cursor.getString(configIndex), cursor.getInt(isSentIndex) != 0, cursor.getLong(timeIndex)));
                    }
                    return list;
                } finally {
                    cursor.close();
                }
            default:
                // Every kind other than 0 lands here, including negative values.
                final Cursor otherCursor = owner.database.l(query);
                try {
                    final int otherBatteryIdIndex = n_2.x(otherCursor, "batteryId");
                    final int otherConfigIndex = n_2.x(otherCursor, "config");
                    final int otherIsSentIndex = n_2.x(otherCursor, "isSent");
                    final int otherTimeIndex = n_2.x(otherCursor, "time");
                    final ArrayList list2 = new ArrayList(otherCursor.getCount());
                    while (otherCursor.moveToNext()) {
                        list2.add(new SmartBatteryDebugConfigRaw(otherCursor.getString(otherBatteryIdIndex), otherCursor.getString(otherConfigIndex), otherCursor.getInt(otherIsSentIndex) != 0, otherCursor.getLong(otherTimeIndex)));
                    }
                    return list2;
                } finally {
                    otherCursor.close();
                }
        }
    }

    @Override
    public final void finalize() {
        switch (kind) {
            default:
                query.i();
                return;
            case 0:
                query.i();
        }
    }
}
