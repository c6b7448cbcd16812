/*
 * Coroutine body that runs each scheduled task whose time has come while holding the scheduler's
 * partial wake lock. It first collects the due entries, then runs them in list order. Next it
 * moves periodic entries to their next slot and prunes the list through ExpiredTaskFilter. Finally
 * it calls FixedTimeScheduler.reschedule to arm the next wake-up.
 */
package net.quaritor.talrovex.utils;

import filters.ExpiredTaskFilter;
import app.battery.FtpFilterPredicate;

import android.os.PowerManager;

import java.util.ArrayList;
import java.util.Iterator;

import s2.h0_2;

public final class DueTaskRunner extends Q4.i_2 implements Y4.n_2 {
    @Override
    public final Object i(Object coroutineScope, Object continuation) {
        ((DueTaskRunner) o((O4.c_2) continuation, coroutineScope)).q(K4.u_2.a);
        return K4.u_2.a;
    }

    public DueTaskRunner(int arity, O4.c_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object obj) {
        return new DueTaskRunner(2, continuation);
    }

    @Override
    public final Object q(Object obj) {
        h0_2.Z(obj);
        PowerManager.WakeLock wakeLock = FixedTimeScheduler.wakeLock;
        if (wakeLock == null) {
            Z4.k.j("wakeLock");
            throw null;
        }
        // The matching release sits in the finally block, so the lock is dropped even when a task
        // throws.
        wakeLock.acquire();
        try {
            long currentTimeMillis = System.currentTimeMillis();
            ArrayList list = FixedTimeScheduler.scheduledTasks;
            ArrayList arrayList = new ArrayList();
            // Due entries are collected before any of them runs, against the single time reading
            // taken above.
            for (Object obj2 : list) {
                if (currentTimeMillis >= ((ScheduledTask) obj2).nextExecutionTime) {
                    arrayList.add(obj2);
                }
            }

            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((ScheduledTask) it.next()).task.run();
            }

            for (Object obj3 : arrayList) {
                ScheduledTask scheduledTask = (ScheduledTask) obj3;
                if (scheduledTask.period > 0) {
                    long currentTimeMillis2 = System.currentTimeMillis();
                    // Example: period 60000, offset 0, now 125000 gives (2+1)*60000 = 180000, the
                    // next multiple after now. A period of zero or less leaves the time unchanged.
                    scheduledTask.nextExecutionTime = (scheduledTask.offset + ((currentTimeMillis2 / scheduledTask.period) + 1) * scheduledTask.period);
                }
            }

            // The filter is built with the time read before the tasks ran, not the current time.
            FixedTimeScheduler.scheduledTasks.removeIf(new FtpFilterPredicate(new ExpiredTaskFilter(currentTimeMillis, 9), 12));
        } finally {
            PowerManager.WakeLock wakeLock2 = FixedTimeScheduler.wakeLock;
            if (wakeLock2 == null) {
                Z4.k.j("wakeLock");
                throw null;
            }
            wakeLock2.release();
        }

        // An exception from a task propagates after the lock is released and skips this
        // rescheduling.
        FixedTimeScheduler.reschedule();
        return K4.u_2.a;
    }
}
