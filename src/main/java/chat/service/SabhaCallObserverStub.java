/*
 * Receives binder calls for the ISabhaCallServiceObserver interface and decodes each one by
 * transaction code. The constructor registers this object as the local implementation of that
 * descriptor. onTransact reads the arguments from the incoming Parcel, mostly logs them at debug
 * level, and writes an empty success reply. Only the service-state code and the connect-request
 * code act beyond logging: the first publishes the state through the ChatServiceManager's
 * serviceScope, and the second calls connect on the messenger client. Unknown codes fall through
 * to Binder's default handling.
 */
package chat.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

import net.quaritor.sabhalib.aidl.SabhaCallInfo;
import net.quaritor.sabhalib.aidl.SabhaMeetingRoomInfo;
import net.quaritor.sabhalib.aidl.ServiceState;
import net.quaritor.sabhalib.chat.data.CommonUserEntry;
import net.quaritor.talrovex.utils.TalroVexUtils;

import org.slf4j.Logger;

import app.connection.MessengerConnection;
import concurrency.Launcher;
import logging.LoggerHolder;
import parcelio.ParcelReader;
import runtime.Checks;

public final class SabhaCallObserverStub extends Binder implements IInterface {
    /**
     * Supplies the serviceScope used to publish service states and the manager passed to each
     * ServiceStatePublisher.
     */
    public final ChatServiceManager appContext;
    public final LoggerHolder loggerHolder;

    public SabhaCallObserverStub(ChatServiceManager talrovexAppContext) {
        super();
        Checks.checkNotNullParameter(talrovexAppContext, "talrovexAppContext");
        this.appContext = talrovexAppContext;
        // attachInterface makes queryLocalInterface with this descriptor return this object when
        // called in the same process.
        this.attachInterface(this, "net.quaritor.sabhalib.aidl.ISabhaCallServiceObserver");
        // A logger is created per stub for this class and read back through loggerHolder.logger
        // with a cast to the slf4j Logger.
        this.loggerHolder = TalroVexUtils.createLogger(SabhaCallObserverStub.class);
    }

    @Override  // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    /**
     * Returns true for every handled code after writing the reply; for any other code, the result
     * of super.onTransact is passed back unchanged.
     */
    @Override  // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Logger logger0;
        // Codes 1 to 0xFFFFFF are user transactions, so the caller's interface token is checked
        // against this descriptor before any argument is read.
        if(1 <= code && code <= 0xFFFFFF) {
            data.enforceInterface("net.quaritor.sabhalib.aidl.ISabhaCallServiceObserver");
        }
        // This code is IBinder.INTERFACE_TRANSACTION, which lies above the enforced range, so a
        // descriptor query is answered without a token check.
        if(code == 1598968902) {
            reply.writeString("net.quaritor.sabhalib.aidl.ISabhaCallServiceObserver");
            return true;
        }
        switch(code) {
            case 1: {
                // Arguments must be read in the order the proxy wrote them: the string message
                // first, then the int severity.
                String message = data.readString();
                int level = data.readInt();
                Checks.checkNotNullParameter(message, "message");
                logger0 = (Logger)this.loggerHolder.logger;
                // Each debug call is guarded, so the message strings are built only when debug
                // logging is on.
                if(logger0.isDebugEnabled()) {
                    logger0.debug("onLibraryMessage message:" + message + " severity;" + level);
                }
                // writeNoException writes the no-exception header that an AIDL proxy reads before
                // any result; these methods return nothing else.
                reply.writeNoException();
                return true;
            }
            case 2: {
                SabhaCallInfo callInfo = (SabhaCallInfo)ParcelReader.readTyped(data, SabhaCallInfo.CREATOR);
                // Any nonzero int means accepted; for example 1 gives true and 0 gives false.
                boolean accepted = data.readInt() != 0;
                Checks.checkNotNullParameter(callInfo, "callInfo");
                logger0 = (Logger)this.loggerHolder.logger;
                if(logger0.isDebugEnabled()) {
                    logger0.debug("onRemoteCallAnswer callInfo:" + callInfo + " accepted:" + accepted);
                }
                reply.writeNoException();
                return true;
            }
            case 3: {
                SabhaCallInfo callInfo1 = (SabhaCallInfo)ParcelReader.readTyped(data, SabhaCallInfo.CREATOR);
                Checks.checkNotNullParameter(callInfo1, "callInfo");
                logger0 = (Logger)this.loggerHolder.logger;
                if(logger0.isDebugEnabled()) {
                    logger0.debug("onIncomingCall callInfo:" + callInfo1);
                }
                reply.writeNoException();
                return true;
            }
            case 4: {
                SabhaCallInfo callInfo2 = (SabhaCallInfo)ParcelReader.readTyped(data, SabhaCallInfo.CREATOR);
                Checks.checkNotNullParameter(callInfo2, "callInfo");
                logger0 = (Logger)this.loggerHolder.logger;
                if(logger0.isDebugEnabled()) {
                    logger0.debug("onOutgoingCall callInfo:" + callInfo2);
                }
                reply.writeNoException();
                return true;
            }
            case 5: {
                SabhaCallInfo callInfo3 = (SabhaCallInfo)ParcelReader.readTyped(data, SabhaCallInfo.CREATOR);
                Checks.checkNotNullParameter(callInfo3, "callInfo");
                logger0 = (Logger)this.loggerHolder.logger;
                if(logger0.isDebugEnabled()) {
                    logger0.debug("onRoomLeaveEvent callInfo:" + callInfo3);
                }
                reply.writeNoException();
                return true;
            }
            case 6: {
                SabhaCallInfo callInfo4 = (SabhaCallInfo)ParcelReader.readTyped(data, SabhaCallInfo.CREATOR);
                Checks.checkNotNullParameter(callInfo4, "callInfo");
                logger0 = (Logger)this.loggerHolder.logger;
                if(logger0.isDebugEnabled()) {
                    logger0.debug("onRoomCancelEvent callInfo:" + callInfo4);
                }
                reply.writeNoException();
                return true;
            }
            case 7: {
                // Room closure arrives as a bare room ID string, not as a SabhaCallInfo.
                String roomId = data.readString();
                Checks.checkNotNullParameter(roomId, "roomId");
                logger0 = (Logger)this.loggerHolder.logger;
                if(logger0.isDebugEnabled()) {
                    logger0.debug("onRoomClosed roomId:" + roomId);
                }
                reply.writeNoException();
                return true;
            }
            case 8: {
                SabhaCallInfo callInfo5 = (SabhaCallInfo)ParcelReader.readTyped(data, SabhaCallInfo.CREATOR);
                Checks.checkNotNullParameter(callInfo5, "callInfo");
                logger0 = (Logger)this.loggerHolder.logger;
                if(logger0.isDebugEnabled()) {
                    logger0.debug("onAddUserToCall callInfo:" + callInfo5);
                }
                reply.writeNoException();
                return true;
            }
            case 9: {
                // The signaling server address arrives as a plain string.
                String sabhaServer = data.readString();
                Checks.checkNotNullParameter(sabhaServer, "sabhaServer");
                logger0 = (Logger)this.loggerHolder.logger;
                if(logger0.isDebugEnabled()) {
                    logger0.debug("onStartSignalingClient sabhaServer:" + sabhaServer);
                }
                reply.writeNoException();
                return true;
            }
            case 10: {
                // The state is read with ServiceState.CREATOR and checked under the name state
                // before the publisher sees it.
                ServiceState serviceState = (ServiceState)ParcelReader.readTyped(data, ServiceState.CREATOR);
                Checks.checkNotNullParameter(serviceState, "state");
                logger0 = (Logger)this.loggerHolder.logger;
                if(logger0.isDebugEnabled()) {
                    logger0.debug("onServiceState state:" + serviceState);
                }
                // Publishing runs in a block launched on the manager's serviceScope, capturing the
                // decoded state, instead of inside this transaction.
                Launcher.launch(this.appContext.serviceScope, null, (scope, c) -> new ServiceStatePublisher(this.appContext, serviceState).run(c), 3);
                reply.writeNoException();
                return true;
            }
            case 11: {
                logger0 = (Logger)this.loggerHolder.logger;
                if(logger0.isDebugEnabled()) {
                    logger0.debug("onUserRegisterSucceed");
                }
                reply.writeNoException();
                return true;
            }
            case 12: {
                // Unlike the earlier call codes, codes 12 to 14 do not pass callInfo through
                // Checks.checkNotNullParameter.
                SabhaCallInfo callInfo6 = (SabhaCallInfo)ParcelReader.readTyped(data, SabhaCallInfo.CREATOR);
                String message1 = data.readString();
                logger0 = (Logger)this.loggerHolder.logger;
                if(logger0.isDebugEnabled()) {
                    logger0.debug("onCallMessage callInfo:" + callInfo6 + " message:" + message1);
                }
                reply.writeNoException();
                return true;
            }
            case 13: {
                SabhaCallInfo callInfo7 = (SabhaCallInfo)ParcelReader.readTyped(data, SabhaCallInfo.CREATOR);
                logger0 = (Logger)this.loggerHolder.logger;
                if(logger0.isDebugEnabled()) {
                    logger0.debug("onCallEstablished callInfo:" + callInfo7);
                }
                reply.writeNoException();
                return true;
            }
            case 14: {
                SabhaCallInfo callInfo8 = (SabhaCallInfo)ParcelReader.readTyped(data, SabhaCallInfo.CREATOR);
                String errorMessage = data.readString();
                logger0 = (Logger)this.loggerHolder.logger;
                if(logger0.isDebugEnabled()) {
                    logger0.debug("onCallDisconnected callInfo:" + callInfo8 + " errorMessage:" + errorMessage);
                }
                reply.writeNoException();
                return true;
            }
            case 15: {
                // The user list is read and checked but neither logged nor stored.
                ArrayList users = data.createTypedArrayList(CommonUserEntry.CREATOR);
                Checks.checkNotNullParameter(users, "users");
                reply.writeNoException();
                return true;
            }
            case 16: {
                // Meeting rooms come as a typed list built with SabhaMeetingRoomInfo.CREATOR;
                // createTypedArrayList first reads the element count written by the sender, and a
                // negative count yields null, which then reaches the null check.
                ArrayList roomList = data.createTypedArrayList(SabhaMeetingRoomInfo.CREATOR);
                Checks.checkNotNullParameter(roomList, "roomList");
                logger0 = (Logger)this.loggerHolder.logger;
                if(logger0.isDebugEnabled()) {
                    logger0.debug("onMeetingRoomList roomList:" + roomList);
                }
                reply.writeNoException();
                return true;
            }
            case 17: {
                logger0 = (Logger)this.loggerHolder.logger;
                if(logger0.isDebugEnabled()) {
                    logger0.debug("onConnectToServerRequested");
                }
                // Besides logging, this code calls connect on the commClient held statically on
                // MessengerConnection.
                MessengerConnection.commClient.connect();
                reply.writeNoException();
                return true;
            }
            default: {
                // Any other code goes to Binder's own onTransact.
                return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
