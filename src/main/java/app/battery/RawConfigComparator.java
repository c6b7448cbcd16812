/*
 * Orders objects by a time value chosen by kind: 0 compares the timeStamp fields of two
 * UsageEvents, and any other kind compares the update times of two SmartBatteryDebugConfigRaw
 * entries. Each pair goes through F_2.z, and that result is the comparison.
 */
package app.battery;

import java.util.Comparator;

import app.cache.cleanup.UsageEvent;
import app.finddevice.util.F_2;
import net.quaritor.talrovex.datastore.raw.SmartBatteryDebugConfigRaw;

public final class RawConfigComparator implements Comparator {
    /**
     * Kind 1 and every other nonzero value run the same code; both compared objects must match the
     * kind's class or the casts throw ClassCastException.
     */
    public final int kind;

    public RawConfigComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 0: {
                UsageEvent entryA = (UsageEvent) a;
                UsageEvent entryB = (UsageEvent) b;
                int timeStamp = F_2.z(entryA.timeStamp, entryB.timeStamp);
                return timeStamp;
            }
            case 1: {
                SmartBatteryDebugConfigRaw dataA = (SmartBatteryDebugConfigRaw) a;
                SmartBatteryDebugConfigRaw dataB = (SmartBatteryDebugConfigRaw) b;
                // getUpdateTime is called on both sides, so a null element throws
                // NullPointerException.
                int updateTime = F_2.z(dataA.getUpdateTime(), dataB.getUpdateTime());
                return updateTime;
            }
            default: {
                SmartBatteryDebugConfigRaw dataA = (SmartBatteryDebugConfigRaw) a;
                SmartBatteryDebugConfigRaw dataB = (SmartBatteryDebugConfigRaw) b;
                int updateTime = F_2.z(dataA.getUpdateTime(), dataB.getUpdateTime());
                return updateTime;
            }
        }
    }
}
