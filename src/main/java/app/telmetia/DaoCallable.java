/*
 * Deletes the rows of one table that fall in a time range, choosing the owning data-access object
 * by an integer task code. call casts source to the class tied to taskType, takes that object's
 * database and delete statement, and passes them to clearByTimeRange. That method binds the two
 * times, runs the statement inside a transaction and always hands the statement back. The caller
 * must pair taskType with a source of the matching class, and for several classes that instance
 * must come from their database constructor.
 */
package app.telmetia;

import java.util.concurrent.Callable;

import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl;

import talrovex.datastore.dao.RawDeleteQuery;

/**
 * Callable implementation for DAO clear-by-time-range operations.
 */
public final class DaoCallable implements Callable {
    /**
     * Selects the switch branch in call; values 0 to 14 name specific classes, and any other value
     * uses the AttributeResolver branch.
     */
    public final int taskType;
    public final Object source;
    public final long startTime;
    public final long endTime;

    /**
     * The task code sits between the two times in the argument list, so check argument order at
     * call sites.
     */
    public DaoCallable(Object source, long startTime, int taskType, long endTime) {
        this.taskType = taskType;
        this.source = source;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Binds the range to the delete statement and runs it inside a transaction.
     */
    private static Object clearByTimeRange(final a2.v_2 database, final a2.z_2 deleteQuery, final long startTime, final long endTime) {
        // The statement is acquired once per call and returned in the outer finally.
        final e2.f_2 statement = deleteQuery.a();
        statement.m(startTime, 1);
        statement.m(endTime, 2);
        try {
            database.c();
            try {
                statement.j();
                // Runs only if executing the statement did not throw, while the inner finally ends
                // the transaction either way.
                database.m();
            } finally {
                database.f();
            }
        } finally {
            // Hands the statement back even when opening the transaction or executing the
            // statement fails.
            deleteQuery.d(statement);
        }
        // Every branch returns this same constant, not a count of deleted rows.
        return K4.u_2.a;
    }

    @Override
    public final Object call() {
        // A source whose class does not match taskType makes the cast in the chosen branch throw
        // ClassCastException.
        switch (taskType) {
            case 0: {
                final AppDataUsageDao dao = (AppDataUsageDao) source;
                return clearByTimeRange((TalroVexRoomDatabase_Impl) dao.database, (RawDeleteQuery) dao.deleteQuery, startTime, endTime);
            }
            case 1: {
                final BatteryDao dao = (BatteryDao) source;
                return clearByTimeRange((TalroVexRoomDatabase_Impl) dao.database, (RawDeleteQuery) dao.deleteQuery, startTime, endTime);
            }
            case 2: {
                final CellularSignalDao dao = (CellularSignalDao) source;
                return clearByTimeRange((TalroVexRoomDatabase_Impl) dao.database, (RawDeleteQuery) dao.deleteQuery, startTime, endTime);
            }
            case 3: {
                final EthernetStatusDao dao = (EthernetStatusDao) source;
                return clearByTimeRange((TalroVexRoomDatabase_Impl) dao.database, (RawDeleteQuery) dao.deleteQuery, startTime, endTime);
            }
            case 4: {
                final ForegroundAppDao dao = (ForegroundAppDao) source;
                return clearByTimeRange((TalroVexRoomDatabase_Impl) dao.database, (RawDeleteQuery) dao.deleteQuery, startTime, endTime);
            }
            case 5: {
                final LocationDao dao = (LocationDao) source;
                return clearByTimeRange((TalroVexRoomDatabase_Impl) dao.database, (RawDeleteQuery) dao.deleteQuery, startTime, endTime);
            }
            case 6: {
                // Cases 6 and 9 pass already typed fields, so no casts are needed there.
                final SmartDaoHolder dao = (SmartDaoHolder) source;
                return clearByTimeRange(dao.database, dao.secondDao, startTime, endTime);
            }
            case 7: {
                final VersionStore dao = (VersionStore) source;
                // For VersionStore the database lives in key and the delete statement in helper.
                return clearByTimeRange((TalroVexRoomDatabase_Impl) dao.key, (RawDeleteQuery) dao.helper, startTime, endTime);
            }
            case 8: {
                final LayoutHelper dao = (LayoutHelper) source;
                // For LayoutHelper the database lives in preferences and the delete statement in
                // context.
                return clearByTimeRange((TalroVexRoomDatabase_Impl) dao.preferences, (RawDeleteQuery) dao.context, startTime, endTime);
            }
            case 9: {
                final PendingConfigDao dao = (PendingConfigDao) source;
                return clearByTimeRange(dao.database, dao.deleteAdapter, startTime, endTime);
            }
            case 10: {
                final MethodBinding dao = (MethodBinding) source;
                return clearByTimeRange((TalroVexRoomDatabase_Impl) dao.owner, (RawDeleteQuery) dao.method, startTime, endTime);
            }
            // Cases 7, 8, 10 and 11 to 13 read the merged classes' own fields, so source must come
            // from its database constructor.
            case 11: {
                final EmojiSpanHelper dao = (EmojiSpanHelper) source;
                return clearByTimeRange((TalroVexRoomDatabase_Impl) dao.owner, (RawDeleteQuery) dao.store, startTime, endTime);
            }
            case 12: {
                final DataHolder2 dao = (DataHolder2) source;
                return clearByTimeRange((TalroVexRoomDatabase_Impl) dao.owner, (RawDeleteQuery) dao.store, startTime, endTime);
            }
            case 13: {
                final ReflectionCache dao = (ReflectionCache) source;
                return clearByTimeRange((TalroVexRoomDatabase_Impl) dao.owner, (RawDeleteQuery) dao.store, startTime, endTime);
            }
            case 14: {
                final VpnStatusDao dao = (VpnStatusDao) source;
                return clearByTimeRange((TalroVexRoomDatabase_Impl) dao.database, (RawDeleteQuery) dao.deleteQuery, startTime, endTime);
            }
            // Reached by every code outside 0 to 14, including 15 from
            // AttributeResolver.deleteWifiTimeRange and any negative value.
            default: {
                final AttributeResolver dao = (AttributeResolver) source;
                return clearByTimeRange((TalroVexRoomDatabase_Impl) dao.context, (RawDeleteQuery) dao.typedValue, startTime, endTime);
            }
        }
    }
}
