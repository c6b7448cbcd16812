package app.comm;

import chat.Subscriber;

/**
 * The control action queued when a mux subscriber registers: on a connected client the subscriber
 * gets its queue and a worker draining it, as connect gives every subscriber. On a client not yet
 * connected nothing happens here; the next connect sets them up.
 */
public final class MuxDispatchCoroutine extends Q4.i_2 implements Y4.k {
    public final CommClient client;
    public final String uuid;

    public MuxDispatchCoroutine(CommClient client, String uuid, O4.c_2 continuation) {
        super(1, continuation);
        this.client = client;
        this.uuid = uuid;
    }

    @Override
    public final Object k(Object o) {
        MuxDispatchCoroutine coroutine = new MuxDispatchCoroutine(client, uuid, (O4.c_2) o);
        Object unit = K4.u_2.a;
        coroutine.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object result) {
        s2.h0_2.Z(result);
        Subscriber subscriber = client.muxChannels.get(uuid);
        if (subscriber != null && client.connection != null) {
            client.startMuxWorker(uuid, subscriber);
        }
        return K4.u_2.a;
    }
}
