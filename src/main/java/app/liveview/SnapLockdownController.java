/*
 * Static state for the snap lockdown collector, with its stop routine.
 */
package app.liveview;

import logging.AppLogger;
import net.quaritor.talrovex.utils.Loggers;
import net.quaritor.talrovex.wrappers.xts.XtsWrapper;
import org.slf4j.Logger;

public abstract class SnapLockdownController {
    public static boolean enabled;
    public static boolean locked;
    public static w6.c_2 scope;
    public static final AppLogger LOG = Loggers.forClass(SnapLockdownController.class);

    public static void stop() {
        // If scope was never set, Z4.k.j runs and a NullPointerException follows. Otherwise the
        // scope's b goes to r6.A_2.h, the named collector is stopped and locked is cleared, while
        // enabled is left unchanged.
        w6.c_2 c_2Var = scope;
        if (c_2Var == null) {
            Z4.k.j("snapScope");
            throw null;
        }
        r6.A_2.h(c_2Var.b);
        XtsWrapper.stopCollector("SnapLockdownCollector");
        locked = false;
        Logger logger = (Logger) LOG.logger;
        if (logger.isInfoEnabled()) {
            logger.info("SnapLockdownController stopped");
        }
    }
}
