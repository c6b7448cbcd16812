/*
 * Saves and clears storage usage snapshots in the Room database. runSync reads the file system's
 * total and free sizes and, when both internal figures are non-negative, inserts one
 * StorageUsageEntity stamped with the range's end time. run executes a DaoCallable built from the
 * range's start and end. Both database calls run in a transaction with the caller's continuation,
 * so either method may return COROUTINE_SUSPENDED instead of Unit.
 */
package app.battery;

import androidx.room.CoroutinesRoom;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase;
import net.quaritor.talrovex.utils.TimeRange;
import net.quaritor.talrovex.utils.TalroVexUtils;
import app.telmetia.DaoCallable;
import app.telmetia.MethodBinding;
import app.telmetia.StorageUsageEntity;
import app.cache.cleanup.FileSystemStats;
import app.storage.StorageUtils;
import logging.LoggerHolder;
import talrovex.datastore.dao.RawEntityInsertAdapter;

import org.slf4j.Logger;

public final class StorageUsageTask extends SessionCoroutine {
    /**
     * Also returned by getName and used in the log messages.
     */
    public final String usageKey = "storage_usage";
    public final LoggerHolder logger = TalroVexUtils.createLogger(StorageUsageTask.class);

    @Override
    public final String getName() {
        return this.usageKey;
    }

    @Override
    public final boolean isExclusive() {
        return false;
    }

    @Override
    public final Object runSync(TimeRange timeRange, Continuation continuation) {
        FileSystemStats stats = StorageUtils.readFileSystemStats();
        StorageUsageEntity entity = new StorageUsageEntity(timeRange.endTime, stats.systemTotal, stats.systemFree, stats.internalTotal, stats.internalFree);
        Unit unit = Unit.INSTANCE;
        // Example: an internalFree of -1 skips the insert and returns Unit without touching the
        // database, and the entity built above is then dropped.
        if (stats.internalTotal < 0 || stats.internalFree < 0) {
            return unit;
        }
        Logger log = (Logger) this.logger.value;
        if (log.isInfoEnabled()) {
            log.info("Saving raw data for " + this.usageKey);
        }
        // execute receives dao.owner cast to TalroVexRoomDatabase, so the binding's owner must be
        // that database.
        MethodBinding dao = TalroVexRoomDatabase.getInstance().storageUsageDao();
        // DatabaseWriteTask's case 22 (R8's merged writer): the entity goes through the insert adapter.
        Object result = CoroutinesRoom.execute((TalroVexRoomDatabase) dao.owner, true, () -> {
            ((RawEntityInsertAdapter) dao.methods).insert(entity);
            return Unit.INSTANCE;
        }, continuation);
        // Only COROUTINE_SUSPENDED is passed up; any other result means the insert finished, and
        // Unit is returned.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return unit;
    }

    @Override
    public final Object run(TimeRange timeRange, Continuation continuation) {
        Logger log = (Logger) this.logger.value;
        if (log.isDebugEnabled()) {
            long start = timeRange.startTime;
            log.debug("Clearing " + this.usageKey + " data between " + start + " and " + timeRange.endTime);
        }
        MethodBinding dao = TalroVexRoomDatabase.getInstance().storageUsageDao();
        DaoCallable callable = new DaoCallable(dao, timeRange.startTime, 10, timeRange.endTime);
        Object result = CoroutinesRoom.execute((TalroVexRoomDatabase) dao.owner, true, callable, continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
