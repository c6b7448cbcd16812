/*
 * Tracks the binding to the library's service for one ChatServiceManager. On connect, it wraps the
 * binder as the library context, registers this app's package with it, looks up the call and chat
 * services, stores them on the manager, and registers the manager's callbacks with each one. It
 * then launches ChatVisibilityOn on the manager's main scope. Each of the three loss callbacks
 * logs and calls unbindSabhaService. The registration steps are grouped in three try blocks, and a
 * RemoteException in one block is logged before the next block runs.
 */
package chat.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import net.quaritor.sabhalib.aidl.ISabhaCallService;
import net.quaritor.sabhalib.aidl.ISabhaLibraryContext;
import net.quaritor.sabhalib.aidl.chat.ISabhaChatService;
import org.slf4j.Logger;

import app.settings.store.SabhaSettings;
import callflow.CallFlowsProviderProxy;
import callflow.ICallFlowsProvider;
import concurrency.Launcher;
import sabha.SabhaCallServiceProxy;
import sabha.SabhaCallServiceStub;
import sabha.SabhaLibraryContextProxy;
import sabha.SabhaLibraryContextStub;
import sabhachat.SabhaChatServiceProxy;
import sabhachat.SabhaChatServiceStub;

public final class SabhaServiceConnection implements ServiceConnection {
    /**
     * Shared with the manager: onServiceConnected writes contextService, sabhaCallService and
     * sabhaChatService into it, and also reads the callbacks, logger and scope from it.
     */
    public final ChatServiceManager service;

    public SabhaServiceConnection(ChatServiceManager service) {
        this.service = service;
    }

    @Override
    public final void onBindingDied(ComponentName name) {
        ChatServiceManager service = this.service;
        Logger logger = (Logger) service.log.c;
        if (logger.isDebugEnabled()) {
            logger.debug("onBindingDied name: " + name);
        }
        // After the binding dies it no longer delivers a connection, so the manager's binding
        // state is released.
        service.unbindSabhaService();
    }

    @Override
    public final void onNullBinding(ComponentName name) {
        ChatServiceManager service = this.service;
        Logger logger = (Logger) service.log.c;
        if (logger.isDebugEnabled()) {
            logger.debug("onNullBinding name: " + name);
        }
        // A null binding means the service returned no binder and onServiceConnected will not
        // follow, so the binding is released at once.
        service.unbindSabhaService();
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        ChatServiceManager service = this.service;
        d3.c_2 serviceLogger = service.log;
        Logger debugLogger = (Logger) serviceLogger.c;
        if (debugLogger.isDebugEnabled()) {
            debugLogger.debug("onServiceConnected name:" + name + " version: 26.1.0-2");
        }
        int contextStubId = SabhaLibraryContextStub.id;
        // When the service runs in this process, queryLocalInterface returns its implementation.
        // Otherwise the binder is wrapped in a proxy that marshals each call.
        IInterface localContext = binder.queryLocalInterface("net.quaritor.sabhalib.aidl.ISabhaLibraryContext");
        ISabhaLibraryContext libraryContext;
        if (localContext != null && localContext instanceof ISabhaLibraryContext) {
            libraryContext = (ISabhaLibraryContext) localContext;
        } else {
            SabhaLibraryContextProxy contextProxy = new SabhaLibraryContextProxy();
            libraryContext = contextProxy;
            contextProxy.remote = binder;
        }
        // Stored before registration, so later lookups use it even if transaction 2 fails.
        service.contextService = libraryContext;
        // Registers this client with the library context.
        try {
            // Transaction 2 carries a new Binder token followed by this app's package name. The
            // token is not kept here, so only the remote side holds a reference to it.
            Binder token = new Binder();
            String packageName = service.application.getPackageName();
            SabhaLibraryContextProxy contextProxy = (SabhaLibraryContextProxy) libraryContext;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("net.quaritor.sabhalib.aidl.ISabhaLibraryContext");
                data.writeStrongBinder(token);
                data.writeString(packageName);
                contextProxy.remote.transact(2, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (RemoteException e) {
            Logger errorLogger = (Logger) serviceLogger.c;
            if (errorLogger.isErrorEnabled()) {
                errorLogger.error("Failed service calls with RemoteException", e);
            }
        }
        // The call service is looked up by its descriptor. A null binder leaves sabhaCallService
        // null and skips all call-service registration.
        IBinder callBinder = ((SabhaLibraryContextProxy) service.contextService)
                .getService("net.quaritor.sabhalib.aidl.ISabhaCallService");
        int callStubId = SabhaCallServiceStub.id;
        ISabhaCallService callService;
        if (callBinder == null) {
            callService = null;
        } else {
            IInterface localCall = callBinder.queryLocalInterface("net.quaritor.sabhalib.aidl.ISabhaCallService");
            if (localCall != null && localCall instanceof ISabhaCallService) {
                callService = (ISabhaCallService) localCall;
            } else {
                SabhaCallServiceProxy callProxy = new SabhaCallServiceProxy();
                callService = callProxy;
                callProxy.remote = callBinder;
            }
        }
        // Assigned before any registration, so the field is set even if the transactions below
        // fail.
        service.sabhaCallService = callService;
        if (callService != null) {
            try {
                // Transaction 7 hands callCallback to the call service as a strong binder, which
                // lets the service call back into this app.
                SabhaCallObserverStub callback = service.callCallback;
                SabhaCallServiceProxy callProxy = (SabhaCallServiceProxy) callService;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("net.quaritor.sabhalib.aidl.ISabhaCallService");
                    data.writeStrongInterface(callback);
                    callProxy.remote.transact(7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                // Registers serviceListener, the kind-0 CallStateStub, with the call flows
                // provider through transaction 3. This is the route by which ongoing-call-state
                // updates reach connectedStateFlow.
                ICallFlowsProvider flowsProvider = ((SabhaCallServiceProxy) callService).getCallFlowsProvider();
                CallStateStub serviceListener = service.serviceListener;
                CallFlowsProviderProxy flowsProxy = (CallFlowsProviderProxy) flowsProvider;
                Parcel flowsData = Parcel.obtain();
                Parcel flowsReply = Parcel.obtain();
                try {
                    flowsData.writeInterfaceToken("net.quaritor.sabhalib.aidl.call.flow.ICallFlowsProvider");
                    flowsData.writeStrongInterface(serviceListener);
                    flowsProxy.remote.transact(3, flowsData, flowsReply, 0);
                    flowsReply.readException();
                } finally {
                    flowsReply.recycle();
                    flowsData.recycle();
                }
                // The stored sabhaJwtTokenKey setting is read here and sent as a single string in
                // transaction 23.
                String settings = (String) SabhaSettings.sabhaJwtTokenKey.getValue(SabhaSettings.PROPERTIES[0]);
                SabhaCallServiceProxy settingsProxy = (SabhaCallServiceProxy) callService;
                Parcel settingsData = Parcel.obtain();
                Parcel settingsReply = Parcel.obtain();
                try {
                    settingsData.writeInterfaceToken("net.quaritor.sabhalib.aidl.ISabhaCallService");
                    settingsData.writeString(settings);
                    settingsProxy.remote.transact(23, settingsData, settingsReply, 0);
                    settingsReply.readException();
                } finally {
                    settingsReply.recycle();
                    settingsData.recycle();
                }
            } catch (RemoteException e) {
                Logger errorLogger = (Logger) serviceLogger.c;
                if (errorLogger.isErrorEnabled()) {
                    errorLogger.error("Failed service calls with RemoteException", e);
                }
            }
        }
        // The chat service is looked up and wrapped the same way as the call service. A null
        // binder leaves sabhaChatService null and skips registration.
        IBinder chatBinder = ((SabhaLibraryContextProxy) service.contextService)
                .getService("net.quaritor.sabhalib.aidl.chat.ISabhaChatService");
        int chatStubId = SabhaChatServiceStub.id;
        ISabhaChatService chatService;
        if (chatBinder == null) {
            chatService = null;
        } else {
            IInterface localChat = chatBinder.queryLocalInterface("net.quaritor.sabhalib.aidl.chat.ISabhaChatService");
            if (localChat != null && localChat instanceof ISabhaChatService) {
                chatService = (ISabhaChatService) localChat;
            } else {
                SabhaChatServiceProxy chatProxy = new SabhaChatServiceProxy();
                chatService = chatProxy;
                chatProxy.remote = chatBinder;
            }
        }
        service.sabhaChatService = chatService;
        if (chatService != null) {
            try {
                // chatCallback is registered with the chat service through transaction 1.
                SabhaChatObserverStub clientConnectionListener = service.chatCallback;
                SabhaChatServiceProxy chatProxy = (SabhaChatServiceProxy) chatService;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("net.quaritor.sabhalib.aidl.chat.ISabhaChatService");
                    data.writeStrongInterface(clientConnectionListener);
                    chatProxy.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            } catch (RemoteException e) {
                Logger errorLogger = (Logger) serviceLogger.c;
                if (errorLogger.isErrorEnabled()) {
                    errorLogger.error("Failed service calls with RemoteException", e);
                }
            }
        }
        // This message is logged even when an earlier step failed and was only logged.
        Logger logger = (Logger) serviceLogger.c;
        if (logger.isDebugEnabled()) {
            logger.debug("Chat service binding succeeded.");
        }
        // ChatVisibilityOn runs as a coroutine on service.mainScope, not inside this Binder
        // callback.
        Launcher.launch(service.mainScope, null, (scope, c) -> new ChatVisibilityOn(service).run(c), 3);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        ChatServiceManager service = this.service;
        Logger logger = (Logger) service.log.c;
        if (logger.isDebugEnabled()) {
            logger.debug("onServiceDisconnected name: " + name);
        }
        // Handled the same way as a dead or null binding.
        service.unbindSabhaService();
    }
}
