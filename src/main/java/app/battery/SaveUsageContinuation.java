/*
 * Suspension frame for InstalledPackagesSync.saveNewPackages, keeping the usage list, an
 * intermediate map result and the database while paused; invokeSuspend stores the value, marks
 * label as resumed and calls saveNewPackages again with this frame.
 */
package app.battery;

import java.util.List;

import net.quaritor.talrovex.datastore.TalroVexRoomDatabase;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveUsageContinuation extends ContinuationImpl {
    public final InstalledPackagesSync owner;
    public int label;
    public List usageList;
    public Object mapResult;
    public TalroVexRoomDatabase database;
    public Object result;

    public SaveUsageContinuation(InstalledPackagesSync dataUsageTaskx, ContinuationImpl continuation) {
        super(continuation);
        this.owner = dataUsageTaskx;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.saveNewPackages(0L, null, this);
    }
}
