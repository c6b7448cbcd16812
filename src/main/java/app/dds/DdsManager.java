/*
 * Keeps a process-wide queue of DDS messages, capped per message type, and the timer that drives
 * their periodic handling. addMessage appends to the shared messages queue only while the started
 * flag is set, first evicting the earliest queued message of the same type when that type is at
 * its limit. setDeliveryPriority turns a DeliveryPriority into a period and, on a real change,
 * schedules deliveryTask through FixedTimeScheduler with a random first delay. The static
 * initializer builds the logger, queue, map, flag and task that both methods read.
 */
package app.dds;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;

import net.quaritor.talrovex.utils.FixedTimeScheduler;
import net.quaritor.talrovex.utils.TalroVexUtils;

public abstract class DdsManager {
    public static final d3.c_2 log;
    /**
     * FIFO of pending messages. addMessage synchronizes on this object, so counting, evicting and
     * appending form one step among concurrent addMessage callers.
     */
    public static final ConcurrentLinkedQueue messages;
    public static final LinkedHashMap entries;
    /**
     * Gate read by both public methods. While it is false they log at most one line and return
     * without changing anything.
     */
    public static final AtomicBoolean started;
    /**
     * Last priority applied by setDeliveryPriority. Passing the same value again returns early, so
     * an equal priority never re-schedules the task.
     */
    public static DeliveryPriority deliveryPriority;
    public static boolean enabled;
    public static w6.c_2 scope = r6.x_2.a(kotlinx.coroutines.Dispatchers.getIO());
    // TaskRunnable 0 in place (TaskRunnable stays out): runs the callbacks on the delivery scope.
    public static final Runnable deliveryTask;

    /**
     * messagesPerType caps how many messages of message.type stay queued, provided the queue
     * started at or below the cap. With a cap of 3 and three queued, the first matching one in
     * queue order is removed and the new one appended, leaving three. With five queued it still
     * removes only one, so five remain. Passing Integer.MAX_VALUE means eviction effectively never
     * happens.
     */
    public static final void addMessage(Message2 message, int messagesPerType) {
        ConcurrentLinkedQueue targetQueue = messages;
        synchronized (targetQueue) {
            if (!started.get()) {
                Logger logger = (Logger) log.c;
                if (logger.isWarnEnabled()) {
                    logger.warn("DDS.addMessage called while DDS not started; ignoring message type=" + message.type);
                    return;
                }
                return;
            }
            // Matching is done with Z4.k.a on the two type values, both here and in the eviction
            // search below.
            ArrayList arrayList = new ArrayList();
            for (Object element : targetQueue) {
                if (Z4.k.a(((Message2) element).type, message.type)) {
                    arrayList.add(element);
                }
            }
            if (arrayList.size() >= messagesPerType) {
                Logger logger2 = (Logger) log.c;
                if (logger2.isInfoEnabled()) {
                    logger2.info("DDS of type " + message.type + " has reach limit : " + messagesPerType + ", removing oldest");
                }
                // Drop the oldest queued message of the same type
                ConcurrentLinkedQueue queue2 = messages;
                Iterator it2 = queue2.iterator();
                Object oldest = null;
                while (true) {
                    if (it2.hasNext()) {
                        Object candidate = it2.next();
                        if (Z4.k.a(((Message2) candidate).type, message.type)) {
                            oldest = candidate;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // Only reachable when nothing of this type is queued yet the count met the cap,
                // that is a cap of 0 or less; the call then throws instead of adding.
                if (oldest == null) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                queue2.remove(oldest);
            }
            messages.add(message);
            Logger logger3 = (Logger) log.c;
            if (logger3.isDebugEnabled()) {
                logger3.debug("DDS message added " + message.data);
            }
        }
    }

    public static final void setDeliveryPriority(DeliveryPriority priority) {
        if (!started.get()) {
            Logger logger = (Logger) log.c;
            if (logger.isWarnEnabled()) {
                logger.warn("DDS.setDeliveryPriority called while DDS not started; ignoring");
            }
            return;
        }
        // Ordinal 0 selects 15 minutes, ordinal 1 selects 1 minute and ordinal 2 selects 5
        // minutes; any other ordinal throws B2.D_2. The period is computed before the equality
        // check, so an unknown value throws even if it matches the current priority.
        int ordinal = priority.ordinal();
        long periodMillis;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new B2.D_2(0);
                }
                periodMillis = TimeUnit.MINUTES.toMillis(5L);
            } else {
                periodMillis = TimeUnit.MINUTES.toMillis(1L);
            }
        } else {
            periodMillis = TimeUnit.MINUTES.toMillis(15L);
        }
        if (deliveryPriority == priority) {
            return;
        }
        Logger logger2 = (Logger) log.c;
        if (logger2.isInfoEnabled()) {
            logger2.info("DDS priority changed to " + priority + " with period " + periodMillis + " ms");
        }
        deliveryPriority = priority;
        // Random initial delay of up to a tenth of the period
        // SecureRandom.longs excludes its upper bound, hence the + 1.
        long maxExclusive = periodMillis / 10 + 1;
        long firstDelay = new SecureRandom().longs(0L, maxExclusive).findAny().getAsLong();
        FixedTimeScheduler.schedulePeriodic(deliveryTask, periodMillis, firstDelay);
    }

    static {
        d3.c_2 createLogger = TalroVexUtils.createLogger(DdsManager.class);
        log = createLogger;
        messages = new ConcurrentLinkedQueue();
        entries = new LinkedHashMap();
        started = new AtomicBoolean(false);
        deliveryTask = () -> r6.x_2.s(scope, null, new ClearCallbacksCoroutine(2, (O4.c_2) null), 3);
    }
}
