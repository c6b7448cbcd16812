package net.quaritor.talrovex.messenger.handlers;

import connection.AgentConnection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import logging.LoggerHolder;

import messages.OutgoingMessage;

import net.quaritor.talrovex.utils.LoggerFactory;

import org.slf4j.Logger;

public abstract class RebalanceHandler {

    public static final LoggerHolder log = LoggerFactory.getLogger(RebalanceHandler.class);

    public static void handleRebalance(OutgoingMessage msg) {
        Object parsed = null;
        try {
            parsed = new Y3.n_2().c(msg.body, new RebalanceServersConfigTypeToken().b);
        } catch (Exception e) {
            // Unparsable json is reported below as invalid
        }
        RebalanceServersConfig config = (RebalanceServersConfig) parsed;

        if (config == null) {
            if (((Logger) log.logger).isWarnEnabled()) {
                ((Logger) log.logger).warn("Received invalid device rebalance json : " + msg.body);
            }

            return;
        }

        Iterable<String> servers = config.getHighPriority();
        ArrayList mapped = new ArrayList<>(L4.s_2.i0(servers));
        Iterator<String> iterator = servers.iterator();

        while(iterator.hasNext()) {
            String server = iterator.next();
            mapped.add(new K4.i_2(p6.j_2.G0(server).toString(), Integer.valueOf(0)));
        }

        List priorities = mapped;
        servers = config.getMediumPriority();
        mapped = new ArrayList<>(L4.s_2.i0(servers));
        iterator = servers.iterator();

        while(iterator.hasNext()) {
            String server = iterator.next();
            mapped.add(new K4.i_2(p6.j_2.G0(server).toString(), Integer.valueOf(1)));
        }

        priorities = L4.q_2.N0(priorities, mapped);

        servers = config.getLowPriority();
        mapped = new ArrayList<>(L4.s_2.i0(servers));
        iterator = servers.iterator();

        while(iterator.hasNext()) {
            String server = iterator.next();
            mapped.add(new K4.i_2(p6.j_2.G0(server).toString(), Integer.valueOf(2)));
        }

        priorities = L4.q_2.N0(priorities, mapped);

        AgentConnection.updatePriorities(priorities);

        msg.header.flags = msg.header.flags & ~3 | 1;
        AgentConnection.send(msg);
    }
}
