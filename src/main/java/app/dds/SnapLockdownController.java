package app.dds;

import org.slf4j.Logger;

public abstract class SnapLockdownController {
    public static boolean enabled;
    public static w6.c_2 scope = r6.x_2.a(kotlinx.coroutines.Dispatchers.getDefault());
    public static boolean active;
    public static final logging.LoggerHolder logger = net.quaritor.talrovex.utils.TalroVexUtils.createLogger(SnapLockdownController.class);

    public static void stop() {
        w6.c_2 sessionEventListener = scope;
        // With no scope assigned, stop throws before any cleanup, so active stays as it was.
        if (sessionEventListener == null) {
            Z4.k.j("snapScope");
            throw null;
        }
        kotlinx.coroutines.JobKt.cancelChildren(sessionEventListener.getCoroutineContext(), null);
        net.quaritor.talrovex.wrappers.xts.XtsWrapper.stopCollector("SnapLockdownCollector");
        // active is cleared only after unsubscribing, and enabled is never changed here.
        active = false;
        Logger logger2 = (Logger) logger.logger;
        if (logger2.isInfoEnabled()) {
            logger2.info("SnapLockdownController stopped");
        }
    }
}
