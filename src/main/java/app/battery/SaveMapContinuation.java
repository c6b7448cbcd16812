/*
 * Suspension frame for InstalledPackagesSync.saveRemovedPackages, keeping a usage map and the
 * database across a pause; resuming records the value in result, sets the resume bit on label and
 * re-enters the method with this frame.
 */
package app.battery;

import java.util.Map;

import net.quaritor.talrovex.datastore.TalroVexRoomDatabase;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveMapContinuation extends ContinuationImpl {
    public final InstalledPackagesSync owner;
    public int label;
    public Map usageMap;
    public TalroVexRoomDatabase database;
    public Object result;

    public SaveMapContinuation(InstalledPackagesSync dataUsageTaskx, ContinuationImpl continuation) {
        super(continuation);
        this.owner = dataUsageTaskx;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.saveRemovedPackages(0L, null, this);
    }
}
