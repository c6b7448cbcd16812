/*
 * Static state for the personal-shopper collectors, plus stop, which tears them down;
 * PsSyncCoroutine fills threshold, topicMap and topics, and stop resets them.
 */
package app.liveview;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.quaritor.talrovex.utils.TalroVexUtils;
import net.quaritor.talrovex.wrappers.xts.XtsWrapper;
import org.slf4j.Logger;

public abstract class PsUtilizationController {
    public static boolean running;
    public static w6.c_2 scope = r6.x_2.a(kotlinx.coroutines.Dispatchers.getDefault());
    public static final d3.c_2 LOG = TalroVexUtils.createLogger(PsUtilizationController.class);
    public static List topics = L4.y_2.b;
    public static Object topicMap = L4.z_2.b;
    /**
     * Default 10, the same fallback PsSyncCoroutine uses when it has no shoppers.
     */
    public static int threshold = 10;

    public static void stop() {
        w6.c_2 c_2Var = scope;
        // If scope was never set, Z4.k.j is called with "psScope" and throw null raises a
        // NullPointerException.
        if (c_2Var == null) {
            Z4.k.j("psScope");
            throw null;
        }
        r6.A_2.h(c_2Var.b);
        // Collectors are stopped before topicMap is reset, because their names are built from its
        // pid keys.
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) topicMap).entrySet()) {
            String key = (String) entry.getKey();
            XtsWrapper.stopCollector("PSUtilizationController".concat(new StringBuilder((CharSequence) key).reverse().toString()));
        }
        topics = L4.y_2.b;
        topicMap = L4.z_2.b;
        running = false;
        Logger logger = (Logger) LOG.logger;
        if (logger.isInfoEnabled()) {
            logger.info("PSUtilizationController stopped");
        }
    }
}
