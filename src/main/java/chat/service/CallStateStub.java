/*
 * Implements two incoming Binder interfaces in one class, and the constructor picks which one.
 * Kind 0 receives ongoing-call-state updates and stores them in
 * ChatServiceManager.connectedStateFlow. Kind 1 lets the library package register, address and
 * feed message channels on a WakeLockMuxBroker. onTransact switches on kind, checks the interface
 * token, answers the descriptor query, and then reads arguments in the order the caller wrote
 * them. Callers from other packages still get a normal reply (an empty id, 0 or -2), but their
 * request has no effect.
 */
package chat.service;

import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;

import app.binary.BinaryBuffer;
import app.comm.CommCallbackProxy;
import app.comm.CommMessageSender;
import app.comm.MuxDispatchCoroutine;
import app.comm.WakeLockMuxBroker;
import chat.Subscriber;
import mutation.MutationScope;
import net.quaritor.talrovex.utils.AppContextHolder;

// Serves the ongoing call state callback (kind 0) or the comm mux service (kind 1).
public final class CallStateStub extends Binder implements IInterface {
    /**
     * Set once by the constructor: 0 for the call-state callback and 1 for the mux service. Any
     * value other than 0 takes the mux branch.
     */
    public final int kind;
    /**
     * Holds a ChatServiceManager when kind is 0 and a WakeLockMuxBroker when kind is 1, and
     * onTransact casts it to match.
     */
    public final Object target;

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (kind) {
            case 0: {
                boolean handled = true;
                // Codes 1 through 16777215 must carry this interface's token. enforceInterface
                // throws SecurityException on a mismatch, so such calls never reach the handlers
                // below.
                if (code >= 1 && code <= 16777215) {
                    data.enforceInterface("net.quaritor.sabhalib.aidl.call.flow.IOngoingCallStateCallback");
                }
                // For this code only the descriptor string is written back, with no exception
                // header.
                if (code == 1598968902) {
                    reply.writeString("net.quaritor.sabhalib.aidl.call.flow.IOngoingCallStateCallback");
                } else if (code != 1) {
                    // Unknown codes fall through to Binder's default handling, and its return
                    // value becomes the result.
                    handled = super.onTransact(code, data, reply, flags);
                } else {
                    // The boolean arrives as an int, so any nonzero value counts as ongoing.
                    boolean ongoing = data.readInt() != 0;
                    ChatServiceManager service = (ChatServiceManager) target;
                    Logger logger = (Logger) service.log.c;
                    if (logger.isDebugEnabled()) {
                        logger.debug("onOngoingCallState: " + ongoing);
                    }
                    Boolean value = ongoing;
                    service.connectedStateFlow.setValue(value);
                    reply.writeNoException();
                }
                return handled;
            }
            default: {
                boolean handled = true;
                if (code >= 1 && code <= 16777215) {
                    data.enforceInterface("net.quaritor.comm.ICommMuxService");
                }
                if (code != 1598968902) {
                    WakeLockMuxBroker broker = (WakeLockMuxBroker) target;
                    // Does two jobs: it is the reply value for code 3 (0 when accepted, -2 when
                    // rejected) and the loop counter for code 1.
                    int index = 0;
                    if (code != 1) {
                        if (code != 2) {
                            if (code != 3) {
                                handled = super.onTransact(code, data, reply, flags);
                            } else {
                                // The payload bytes, position and limit are read in this order
                                // whether or not the caller passes the check.
                                byte[] bytes = data.createByteArray();
                                int position = data.readInt();
                                int limit = data.readInt();
                                if (isLibraryCaller()) {
                                    CommMessageSender channels = broker.channels;
                                    // The caller's array is assigned directly as the backing
                                    // array, with no copy, and is read big-endian within the given
                                    // position and limit.
                                    BinaryBuffer buffer = new BinaryBuffer(0);
                                    buffer.bigEndian = true;
                                    buffer.version = 1;
                                    buffer.buffer = bytes;
                                    buffer.setPosition(position);
                                    buffer.setLimit(limit);
                                    boolean queued = channels.putToQueue(buffer);
                                    // A refused enqueue also replies -2, the same value as a
                                    // rejected caller, so the library cannot tell the two apart.
                                    if (!queued) {
                                        index = -2;
                                    }
                                } else {
                                    index = -2;
                                }
                                reply.writeNoException();
                                reply.writeInt(index);
                            }
                        } else {
                            String uuid = data.readString();
                            // Only the library's calls reach broker.web; every caller gets 0 back
                            // either way.
                            if (isLibraryCaller()) {
                                broker.web(uuid);
                            }
                            reply.writeNoException();
                            reply.writeInt(0);
                        }
                    } else {
                        byte[] flagBytes = data.createByteArray();
                        IBinder callbackBinder = data.readStrongBinder();
                        CommCallbackProxy muxCallback;
                        // A null callback binder leaves muxCallback null, and the subscriber is
                        // still built with it.
                        if (callbackBinder == null) {
                            muxCallback = null;
                        } else {
                            // A callback from the same process is used directly, and a remote one
                            // is wrapped in a new CommCallbackProxy over its binder.
                            IInterface localCallback = callbackBinder.queryLocalInterface("net.quaritor.comm.ICommMuxCallback");
                            if (localCallback != null && localCallback instanceof CommCallbackProxy) {
                                muxCallback = (CommCallbackProxy) localCallback;
                            } else {
                                muxCallback = new CommCallbackProxy();
                                muxCallback.remote = callbackBinder;
                            }
                        }
                        // Read while the incoming call is still running, so it reports the uid of
                        // the process that made this call.
                        int callingUid = Binder.getCallingUid();
                        PackageManager packageManager = AppContextHolder.context.getPackageManager();
                        String[] packagesForUid = packageManager.getPackagesForUid(callingUid);
                        String uuid;
                        // Only the library package may register a mux channel.
                        if (Z4.k.a(packagesForUid != null ? (String) L4.m_2.Y(packagesForUid) : null,
                                "net.quaritor.sabhalib")) {
                            MutationScope callbackLambda = new MutationScope(muxCallback);
                            // Each flag byte becomes an unsigned int; for example, byte -1 becomes
                            // 255 and byte 5 stays 5. L4.q_2.b1 then turns the list into a Set, so
                            // a repeated flag is kept once.
                            ArrayList list = new ArrayList<>(flagBytes.length);
                            int length = flagBytes.length;
                            for (; index < length; index++) {
                                list.add(Integer.valueOf(flagBytes[index] & 0xff));
                            }
                            Set set = L4.q_2.b1(list);
                            Subscriber subscriber = new Subscriber(set, callbackLambda, null, null);
                            // A random UUID becomes the channel id. It is the key in muxChannels,
                            // the id given to MuxDispatchCoroutine, and the string returned to the
                            // caller, who uses it with codes 2 and 3.
                            uuid = UUID.randomUUID().toString();
                            broker.muxChannels.put(uuid, subscriber);
                            broker.launchControlled(new MuxDispatchCoroutine(broker, uuid, null));
                        } else {
                            // A rejected caller gets an empty string, which is never a registered
                            // key.
                            uuid = "";
                        }
                        reply.writeNoException();
                        reply.writeString(uuid);
                    }
                } else {
                    reply.writeString("net.quaritor.comm.ICommMuxService");
                }
                return handled;
            }
        }
    }

    // Only the library package may use the mux channels.
    private static boolean isLibraryCaller() {
        // Must run on the Binder thread during a transaction, because getCallingUid only reports
        // the caller while the call is in progress.
        String[] packagesForUid = AppContextHolder.context.getPackageManager().getPackagesForUid(Binder.getCallingUid());
        return Z4.k.a(packagesForUid != null ? (String) L4.m_2.Y(packagesForUid) : null, "net.quaritor.sabhalib");
    }

    public CallStateStub(ChatServiceManager service) {
        super();
        kind = 0;
        target = service;
        // With the descriptor attached, queryLocalInterface returns this object to code in the
        // same process instead of going through a proxy.
        attachInterface(this, "net.quaritor.sabhalib.aidl.call.flow.IOngoingCallStateCallback");
    }

    public CallStateStub(WakeLockMuxBroker broker) {
        super();
        kind = 1;
        target = broker;
        // Kind 1 answers only to the comm mux descriptor, which matches the token enforced in
        // onTransact.
        attachInterface(this, "net.quaritor.comm.ICommMuxService");
    }
}
