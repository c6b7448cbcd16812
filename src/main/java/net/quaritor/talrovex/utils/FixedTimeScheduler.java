/*
 * In-process scheduler that keeps one shared list of ScheduledTask entries and arranges a single
 * wake-up for the earliest of them. Each edit to the list is launched as a coroutine action on
 * executionScope, and each action ends by calling reschedule. reschedule cancels the previous wait
 * or alarm and sets a new one, or launches DueTaskRunner at once when a deadline has passed.
 * startScheduling must run first, because the entry points fail on a missing field otherwise.
 */
package net.quaritor.talrovex.utils;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.Iterator;

import net.quaritor.ixlavex.error.validation.request.InvalidArgumentException;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import org.slf4j.Logger;

import r6.f0_2;
import r6.m0_2;

public final class FixedTimeScheduler {
	public static final d3.c_2 logger = TalroVexUtils.createLogger(FixedTimeScheduler.class);
	public static final FixedTimeScheduler INSTANCE = new FixedTimeScheduler();
	public static Application applicationContext;
	/**
	 * Not synchronized; the shown actions change it only from coroutines on executionScope.
	 */
	public static final ArrayList scheduledTasks = new ArrayList();
	public static AlarmManager alarmManager;
	/**
	 * Kept so that the next reschedule can cancel this alarm before setting another.
	 */
	public static PendingIntent alarmIntent;
	/**
	 * Handle of the pending short wait, cancelled by reschedule before a new one is set.
	 */
	public static m0_2 scheduleJob;
	public static PowerManager.WakeLock wakeLock;

	public static w6.c_2 scheduleScope;

	public static w6.c_2 executionScope;

	/**
	 * Sets every field above for the application: waits run on the default dispatcher, while
	 * list changes and tasks run on executionScope one at a time.
	 */
	public final void startScheduling(Application context) {
		applicationContext = context;
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TalroVex:FixedTimeScheduler");
		// SupervisorJob keeps a failing child coroutine from cancelling the other coroutines in
		// the scope.
		scheduleScope = new w6.c_2(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
		executionScope = new w6.c_2(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault().limitedParallelism(1, null)));
	}

	/**
	 * Cancels whatever wait or alarm is pending, then arms one for the earliest nextExecutionTime.
	 * With an empty list nothing new is armed.
	 */
	public static final void reschedule() {
		f0_2 scheduledJob = scheduleJob;
		if (scheduledJob != null) {
			scheduledJob.b(null);
		}
		scheduleJob = null;
		PendingIntent pendingIntent = alarmIntent;
		if (pendingIntent != null) {
			AlarmManager alarmManager = FixedTimeScheduler.alarmManager;
			if (alarmManager != null) {
				alarmManager.cancel(pendingIntent);
			} else {
				Z4.k.j("alarmManager");
				throw null;
			}
		}

		// A linear scan keeps the smallest nextExecutionTime; on ties the earlier value stays.
		Iterator it = scheduledTasks.iterator();
		Long l = null;
		if (it.hasNext()) {
			Object next = it.next();
			if (it.hasNext()) {
				l = ((ScheduledTask) next).nextExecutionTime;
				do {

					Object next2 = it.next();
					long l2 = ((ScheduledTask) next2).nextExecutionTime;
					if (((Comparable) l).compareTo((Object) l2) > 0) {
						l = ((ScheduledTask) next2).nextExecutionTime;
					}
				} while (it.hasNext());
			} else {
				l = ((ScheduledTask) next).nextExecutionTime;
			}
		}
		if (l == null) {
			return;
		}
		long longValue = l.longValue() - System.currentTimeMillis();
		// A deadline already reached runs the due tasks now instead of setting a zero or negative
		// wait.
		if (longValue <= 0) {
			executeDueTasks();
			return;
		}
		// Delays under five minutes are waited out in a coroutine, longer ones use an alarm.
		if (longValue < 300000) {
			w6.c_2 scheduleScope = FixedTimeScheduler.scheduleScope;
			if (scheduleScope != null) {
				// Example: an entry due in 90000 ms is waited out by WakeLockCoroutine on
				// scheduleScope, while one due in 600000 ms falls through to an alarm.
				scheduleJob = r6.x_2.s(scheduleScope, null, new WakeLockCoroutine(longValue), 3);
				return;
			} else {
				Z4.k.j("scheduleScope");
				throw null;
			}
		}
		Application talroVexApplication = applicationContext;
		if (talroVexApplication == null) {
			Z4.k.j("applicationContext");
			throw null;
		}
		Application talroVexApplication2 = applicationContext;
		if (talroVexApplication2 == null) {
			Z4.k.j("applicationContext");
			throw null;
		}
		// 67108864 is PendingIntent.FLAG_IMMUTABLE. The fixed request code and receiver intent
		// yield a matching PendingIntent each time, so the cancel in reschedule finds the earlier
		// alarm.
		PendingIntent broadcast = PendingIntent.getBroadcast(talroVexApplication, 0, new Intent(talroVexApplication2, FixedTimeScheduler$AlarmReceiver.class), 67108864);
		alarmIntent = broadcast;
		long currentTimeMillis = System.currentTimeMillis() + longValue;
		// From API 31, exact alarms need the app to be allowed to set them; without that, a plain
		// set is used, which the system may deliver late.
		boolean atLeastSdk31 = DeviceInfo.isAtLeastSdk(31);
		d3.c_2 schedulerLogger = logger;
		if (atLeastSdk31) {
			AlarmManager alarmManager2 = alarmManager;
			if (alarmManager2 == null) {
				Z4.k.j("alarmManager");
				throw null;
			}
			if (!alarmManager2.canScheduleExactAlarms()) {
				Logger log = (Logger) schedulerLogger.c;
				if (log.isDebugEnabled()) {
					log.debug("Scheduling an inexact alarm, next execution after " + longValue);
				}
				AlarmManager alarmManager3 = alarmManager;
				if (alarmManager3 != null) {
					// Type 0 is RTC_WAKEUP, a wall-clock time that wakes the device.
					alarmManager3.set(0, currentTimeMillis, broadcast);
					return;
				} else {
					Z4.k.j("alarmManager");
					throw null;
				}
			}
		}
		Logger log = (Logger) schedulerLogger.c;
		if (log.isDebugEnabled()) {
			log.debug("Scheduling an exact alarm, next execution after " + longValue);
		}
		AlarmManager alarmManager4 = alarmManager;
		if (alarmManager4 != null) {
			// This exact alarm is also delivered while the device is idle.
			alarmManager4.setExactAndAllowWhileIdle(0, currentTimeMillis, broadcast);
		} else {
			Z4.k.j("alarmManager");
			throw null;
		}
	}

	/**
	 * The run is launched on executionScope rather than made inline, so it never overlaps a list
	 * edit running there.
	 */
	public static void executeDueTasks() {
		w6.c_2 executionScope = FixedTimeScheduler.executionScope;
		if (executionScope != null) {
			r6.x_2.s(executionScope, null, new DueTaskRunner(2, null), 3);
		} else {
			Z4.k.j("executionScope");
			throw null;
		}
	}

	public static void cancel(Runnable task) {
		w6.c_2 executionScope = FixedTimeScheduler.executionScope;
		if (executionScope != null) {
			r6.x_2.s(executionScope, null, new CancelTaskAction(task, null), 3);
		} else {
			Z4.k.j("executionScope");
			throw null;
		}
	}

	public static void schedulePeriodic(Runnable task, long period, long offset) {
		try {
			// Only the offset is checked, and the check runs on the caller's thread before
			// anything is launched.
			if (offset < 0) {
				throw new InvalidArgumentException("offset must not be negative! It can create looping executions!");
			}
			w6.c_2 executionScope = FixedTimeScheduler.executionScope;
			if (executionScope != null) {
				r6.x_2.s(executionScope, null, new SchedulePeriodicAction(task, period, offset, null), 3);
			} else {
				Z4.k.j("executionScope");
				throw null;
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public static void schedulePeriodic(Runnable task, long period) {
		schedulePeriodic(task, period, 0L);
	}

	/**
	 * Same as the two-argument schedulePeriodic, with the parameters in the other order.
	 */
	public static void scheduleRepeating(long period, Runnable runnable) {
		schedulePeriodic(runnable, period, 0L);
	}

	public static void scheduleDelayed(long delay, Runnable task) {
		w6.c_2 executionScope = FixedTimeScheduler.executionScope;
		if (executionScope != null) {
			r6.x_2.s(executionScope, null, new ScheduleDelayedAction(task, delay, null), 3);
		} else {
			Z4.k.j("executionScope");
			throw null;
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
