/*
 * Receives binder calls for the ISabhaChatServiceObserver interface and decodes each by
 * transaction code, answering every handled one with an empty success reply. Incoming chat
 * messages go to the ChatServiceCallback, and an active support room ID starts a MessageSender in
 * this stub's own I/O-backed scope. The other codes are only read, checked or logged.
 */
package chat.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import net.quaritor.sabhalib.chat.data.ChatMessage;
import net.quaritor.sabhalib.chat.data.ChatRoom;
import net.quaritor.sabhalib.chat.data.ChatRoomUsers;
import net.quaritor.sabhalib.chat.data.TypingNotification;
import net.quaritor.talrovex.utils.TalroVexUtils;

import org.slf4j.Logger;

import callbacks.ChatServiceCallback;
import concurrency.DispatcherRegistry;
import concurrency.JobHandle;
import concurrency.Launcher;
import contexts.ContextOps;
import dispatching.IoDispatcher;
import dispatching.PoolDispatcher;
import location2.LocationUtils;
import logging.LoggerHolder;
import parcelio.ParcelReader;
import runtime.Checks;
import scopes.ContextScope;

public final class SabhaChatObserverStub extends Binder implements IInterface {
    public final ChatServiceCallback chatServiceCallback;
    public final LoggerHolder loggerHolder;
    /**
     * Built from IoDispatcher plus a new job from Launcher.newJob; every MessageSender launched
     * from code 4 runs in this scope.
     */
    public final ContextScope scope;

    public SabhaChatObserverStub(ChatServiceCallback chatServiceCallback, LocationUtils locationUtils) {
        // Registers this object under the chat observer descriptor, so local queryLocalInterface
        // lookups get it directly.
        this.attachInterface(this, "net.quaritor.sabhalib.aidl.chat.ISabhaChatServiceObserver");
        this.chatServiceCallback = chatServiceCallback;
        this.loggerHolder = TalroVexUtils.createLogger(SabhaChatObserverStub.class);
        PoolDispatcher poolDispatcher0 = DispatcherRegistry.defaultDispatcher;
        IoDispatcher ioDispatcher0 = IoDispatcher.INSTANCE;
        JobHandle job0 = Launcher.newJob();
        this.scope = Launcher.scopeOf(ContextOps.plus(ioDispatcher0, job0));
    }

    @Override  // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override  // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // As in the call observer, user codes must carry this descriptor's interface token; the
        // INTERFACE_TRANSACTION code above that range only returns the descriptor.
        if(1 <= code && code <= 0xFFFFFF) {
            data.enforceInterface("net.quaritor.sabhalib.aidl.chat.ISabhaChatServiceObserver");
        }
        if(code == 1598968902) {
            reply.writeString("net.quaritor.sabhalib.aidl.chat.ISabhaChatServiceObserver");
            return true;
        }
        switch(code) {
            case 1: {
                Object object0 = ParcelReader.readTyped(data, ChatMessage.CREATOR);
                Checks.checkNotNullParameter(((ChatMessage)object0), "message");
                // Only this code reaches the callback; the message is read with
                // ChatMessage.CREATOR in the order the proxy wrote it.
                this.chatServiceCallback.onMessage((ChatMessage)object0);
                reply.writeNoException();
                return true;
            }
            case 2: {
                // A second ChatMessage code is read and checked but not forwarded to the callback.
                Object object2 = ParcelReader.readTyped(data, ChatMessage.CREATOR);
                Checks.checkNotNullParameter(((ChatMessage)object2), "message");
                reply.writeNoException();
                return true;
            }
            case 3: {
                Object object3 = ParcelReader.readTyped(data, ChatRoom.CREATOR);
                Checks.checkNotNullParameter(((ChatRoom)object3), "room");
                Logger logger0 = (Logger)this.loggerHolder.logger;
                if(logger0.isDebugEnabled()) {
                    logger0.debug("onRoom: " + ((ChatRoom)object3));
                }
                reply.writeNoException();
                return true;
            }
            case 4: {
                // The room ID is not null-checked here, so a null ID is logged and handed on to
                // MessageSender as is.
                String roomId = data.readString();
                Logger logger1 = (Logger)this.loggerHolder.logger;
                if(logger1.isDebugEnabled()) {
                    logger1.debug("onActiveSupportRoomId: " + roomId);
                }
                // MessageSender receives this stub and the room ID and is launched on this.scope,
                // not on the caller's scope.
                Launcher.launch(this.scope, null, (scope, c) -> new MessageSender(this, roomId).run(c), 3);
                reply.writeNoException();
                return true;
            }
            case 5: {
                // Room user lists are decoded with ChatRoomUsers.CREATOR and checked, then not
                // used further.
                Object object4 = ParcelReader.readTyped(data, ChatRoomUsers.CREATOR);
                Checks.checkNotNullParameter(((ChatRoomUsers)object4), "roomUsers");
                reply.writeNoException();
                return true;
            }
            case 6: {
                String roomId1 = data.readString();
                Checks.checkNotNullParameter(roomId1, "roomId");
                Logger logger2 = (Logger)this.loggerHolder.logger;
                if(logger2.isDebugEnabled()) {
                    logger2.debug("onRoomClose: " + roomId1);
                }
                reply.writeNoException();
                return true;
            }
            case 7: {
                // Typing notifications are decoded and checked, then dropped.
                Object object5 = ParcelReader.readTyped(data, TypingNotification.CREATOR);
                Checks.checkNotNullParameter(((TypingNotification)object5), "notification");
                reply.writeNoException();
                return true;
            }
            default: {
                // Codes the switch does not handle go to Binder's own onTransact.
                return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
