/*
 * Reads rebalance JSON from a device message's deviceName and builds a list of server and priority
 * pairs. It posts that list through MessengerConnection, then rewrites the two low header flag
 * bits and sends the same message. A config that fails to parse is only logged as a warning, and
 * nothing is posted or sent.
 */
package net.quaritor.talrovex.messenger.handlers;

import java.util.ArrayList;

import app.telemetry.DeviceInfoMessage;
import app.connection.MessengerConnection;
import net.quaritor.talrovex.utils.LogUtils;
import org.slf4j.Logger;
import app.comm.CommHeader;

public abstract class DeviceRebalanceHandler {

    public static final d3.c_2 logger = LogUtils.createLogger(DeviceRebalanceHandler.class);

    public static void handleRebalance(DeviceInfoMessage message) {
        Object parsed = null;
        try {
            // Any parse exception is swallowed, leaving parsed null, so the one null check below
            // covers both bad JSON and a null result.
            parsed = new Y3.n_2().c(message.deviceName, new RebalanceServersConfigType().getType());
        } catch (Exception e) {
            // unparsable json is reported below as a null result
        }
        RebalanceServersConfig config = (RebalanceServersConfig) parsed;
        if (config == null) {
            Logger log = (Logger) logger.c;
            // The level check avoids building the concatenated warning text when warnings are off.
            if (log.isWarnEnabled())
                log.warn("Received invalid device rebalance json : " + message.deviceName);
            return;
        }
        Iterable servers = config.getHighPriority();

        final ArrayList highPriority = new ArrayList(L4.s_2.i0(servers));

        for (String server : (Iterable<String>) servers) {
            // Each high entry is paired with priority 0, and the medium and low loops use 1 and 2,
            // so the levels can still be told apart once the lists are joined.
            highPriority.add(new kotlin.Pair(p6.j_2.G0(server).toString(), Integer.valueOf(0)));
        }
        servers = config.getMediumPriority();
        final ArrayList mediumPriority = new ArrayList(L4.s_2.i0(servers));

        for (String server : (Iterable<String>) servers) {
            mediumPriority.add(new kotlin.Pair(p6.j_2.G0(server).toString(), Integer.valueOf(1)));
        }
        final ArrayList highAndMedium = L4.q_2.M0(highPriority, mediumPriority);
        servers = config.getLowPriority();
        final ArrayList lowPriority = new ArrayList(L4.s_2.i0(servers));

        for (String server : (Iterable<String>) servers) {
            lowPriority.add(new kotlin.Pair(p6.j_2.G0(server).toString(), Integer.valueOf(2)));
        }
        final ArrayList allServers = L4.q_2.M0(highAndMedium, lowPriority);

        MessengerConnection.postMessages(allServers);
        CommHeader header = message.header;
        // Clears bits 0 and 1, then sets bit 0. For example, flags 6 (binary 110) becomes 4 and
        // then 5.
        header.flags = header.flags & ~3 | 1;
        MessengerConnection.sendOrReconnect(message);
    }
}
