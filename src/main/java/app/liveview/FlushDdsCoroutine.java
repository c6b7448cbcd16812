/*
 * Drains DdsState.pending into one JSON array and sends it to the agent as a single
 * OutgoingMessage of type 6. While AgentConnection reports disconnected, nothing is sent and the
 * queue is left untouched, so items wait for a later flush.
 */
package app.liveview;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.slf4j.Logger;

import agent.AgentConnection;
import agent.ConnectionState;
import logging.LogHolder;
import messages.OutgoingMessage;

public final class FlushDdsCoroutine extends Q4.i_2 implements Y4.n_2 {
    @Override
    public final Object h(Object scope, Object completion) {
        r6.x_2 coroutineScope = (r6.x_2) scope;
        FlushDdsCoroutine coroutine = (FlushDdsCoroutine) o((O4.c_2) completion, coroutineScope);
        K4.u_2 unit = K4.u_2.a;
        coroutine.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object value) {
        return new FlushDdsCoroutine(2, continuation);
    }

    @Override
    public final Object q(Object result) {
        P4.a_2 suspended = P4.a_2.COROUTINE_SUSPENDED;
        s2.h0_2.Z(result);
        AgentConnection.INSTANCE.getClass();
        boolean disconnected = ((ConnectionState) AgentConnection.state.getValue()).disconnected;
        K4.u_2 unit = K4.u_2.a;
        if (disconnected) {
            Logger log = (Logger) DdsState.logHolder.log;
            if (log.isInfoEnabled()) {
                log.info("Agent disconnected, not sending dds messages");
            }
            return unit;
        }
        LogHolder logHolder = DdsState.logHolder;
        JSONArray jSONArray = new JSONArray();
        // Polls until the queue reads empty. A null from poll, possible when another thread takes
        // the last item between the two calls, is skipped. Items added after the loop ends wait
        // for the next flush.
        while (true) {
            ConcurrentLinkedQueue concurrentLinkedQueue = DdsState.pending;
            if (concurrentLinkedQueue.isEmpty()) {
                break;
            }
            DdsMessage message = (DdsMessage) concurrentLinkedQueue.poll();
            if (message != null) {
                jSONArray.put(message.payload);
            }
        }
        Logger log2 = (Logger) DdsState.logHolder.log;
        if (log2.isInfoEnabled()) {
            log2.info("DDS message: " + jSONArray);
        }
        // An empty drain sends nothing, though the log line above still prints an empty array.
        if (jSONArray.length() == 0) {
            return unit;
        }
        // All drained payloads travel together; for example, two pending messages give one payload
        // of the form [p1,p2] rather than two sends.
        String jSONArray2 = jSONArray.toString();
        OutgoingMessage outgoingMessage = new OutgoingMessage();
        outgoingMessage.type = 6;
        outgoingMessage.payload = jSONArray2;
        AgentConnection.INSTANCE.getClass();
        AgentConnection.send(outgoingMessage);
        return unit;
    }

    public FlushDdsCoroutine(int arity, O4.c_2 continuation) {
        super(arity, continuation);
    }
}
