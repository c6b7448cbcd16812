/*
 * Fans each callback out to every subscriber registered in the client's muxChannels map. Message
 * notifications go as a raw binder transaction through the subscriber's CommCallbackProxy; status
 * and error notifications go through the subscriber's scope. A failure with one subscriber is
 * logged and the loop moves on, and a DeadObjectException also removes that subscriber's channel.
 */
package app.comm;

import android.os.Parcel;

import java.util.Map;

import chat.Subscriber;
import app.session.CommSession;

public final class CommMuxCallbackNotifier implements CommMuxCallback {
    public final CommClient client;

    public CommMuxCallbackNotifier(CommClient client) {
        this.client = client;
    }

    @Override
    public final void notifyMessage(CommSession session) {
        CommClient client = this.client;
        for (Map.Entry entry : client.muxChannels.entrySet()) {
            String key = (String) entry.getKey();
            Subscriber subscriber = (Subscriber) entry.getValue();
            try {
                CommCallbackProxy proxy = (CommCallbackProxy) subscriber.scope.proxy;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("net.quaritor.comm.ICommMuxCallback");
                    proxy.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            } catch (Exception e) {
                CommClient.LOGGER.error("Error with callback {}", subscriber, e);
                // The exception is matched by its exact class name, so subclasses of
                // DeadObjectException do not trigger removal.
                if (e.getClass().getName().equals("android.os.DeadObjectException")) {
                    client.removeMuxChannel(key);
                }
            }
        }
    }

    @Override
    public final void notifyStatus(CommSession session) {
        CommClient client = this.client;
        for (Map.Entry entry : client.muxChannels.entrySet()) {
            String key = (String) entry.getKey();
            Subscriber subscriber = (Subscriber) entry.getValue();
            try {
                subscriber.scope.notifyStatus();
            } catch (Exception e) {
                CommClient.LOGGER.error("Error with callback {}", subscriber, e);
                if (e.getClass().getName().equals("android.os.DeadObjectException")) {
                    client.removeMuxChannel(key);
                }
            }
        }
    }

    @Override
    public final void notifyError(Exception e) {
        CommClient client = this.client;
        for (Map.Entry entry : client.muxChannels.entrySet()) {
            String key = (String) entry.getKey();
            Subscriber subscriber = (Subscriber) entry.getValue();
            try {
                subscriber.scope.notifyError();
            } catch (Exception e2) {
                CommClient.LOGGER.error("Error with callback {}", subscriber, e2);
                if (e2.getClass().getName().equals("android.os.DeadObjectException")) {
                    client.removeMuxChannel(key);
                }
            }
        }
    }
}
