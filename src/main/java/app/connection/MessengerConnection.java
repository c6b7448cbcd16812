/*
 * Keeps process-wide messenger connection state in static fields and provides helpers around it.
 * Outgoing messages get a cycling byte id in trySend, and completePending later matches a reply
 * with the same id to a waiting semaphore or stored callback. Connection state lives in a
 * StateFlow that updateConnectionStatus replaces only when the value changes; onConnectResult
 * drives it from a server result code and schedules a retry on failure. The coroutine helpers
 * launch their work on messengerScope, which must be assigned before any of them is called. The
 * connect message, proxy endpoints and filtered config cache are built from stored settings and
 * device data.
 */
package app.connection;

import app.adminmode.AdminModeTask;

import app.battery.AgentVersionObserver;

import app.network.NetworkStateHolder;

import com.google.gson.Gson;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import net.quaritor.talrovex.messenger.Domain;
import net.quaritor.talrovex.messenger.TalroVexDeviceInfo;
import net.quaritor.talrovex.messenger.messages.DeviceConnectMsgJson;
import net.quaritor.talrovex.providers.network.CellularInfo;
import net.quaritor.talrovex.utils.AppHelper;
import net.quaritor.talrovex.utils.DateUtils;
import net.quaritor.talrovex.utils.DeviceInfo;
import net.quaritor.talrovex.utils.FixedTimeScheduler;
import net.quaritor.talrovex.utils.McProviderClient;
import net.quaritor.talrovex.utils.TalroVexUtils;

import org.slf4j.Logger;

import app.settings.store.AgentStateStore;
import app.settings.store.SabhaSettings;
import app.comm.CommClient;
import app.liveview.TaskRunner;
import app.cache.cleanup.FileSystemStats;
import app.telemetry.CookedMessage;
import app.telemetry.DeviceConnectMessage;
import app.telemetry.DeviceInfoMessage;
import app.battery2.BatteryCapacity;
import chat.service.CallStateStub;
import storage.StorageReader;
import text.JsFormatter;
import r6.f0_2;
import logging.LoggerHolder;
import app.proxy.ProxyEndpoint;
import app.proxy.ProxyType;

public final class MessengerConnection {
    /**
     * Last id handed out by trySend, guarded by messageIdLock. It starts at 0, so the first
     * message sent gets id 1.
     */
    public static byte messageId;

    public static final MessengerConnection INSTANCE;

    public static final LoggerHolder logger;

    public static final MutableStateFlow connectionStatus;

    public static final StateFlow connectionStatusReader;

    public static final MutableSharedFlow eventFlow;

    public static final SharedFlow eventReader;

    public static String serverHost;

    public static Object pendingValue;

    /**
     * Filled by loadMcConfig with only those config entries whose key starts with one of its
     * listed prefixes.
     */
    public static final ConcurrentHashMap mcConfigCache;

    public static int pulseTimeout;

    public static long messageTimeoutMs;

    public static long reconnectDelayMs;

    public static int pingIntervalMs;

    public static final ArrayList pendingMessages;

    public static final ArrayList pendingRequests;

    /**
     * Backs the agentVerStatus delegated property. Its initial value comes from the stored
     * compatibility status, or -1 when nothing is stored.
     */
    public static final AgentVersionObserver throttle;

    public static final Object connectionLock;

    public static final AtomicBoolean connectingFlag;

    public static final MutableStateFlow proxyConfigFlow;

    public static final Object messageIdLock;

    /**
     * Keyed by Byte message id, the value trySend writes into msg.version. completePending
     * releases and removes the entry when a message with that id arrives.
     */
    public static final LinkedHashMap semaphoresById;

    /**
     * Same Byte id key as semaphoresById. completePending invokes each stored callback once and
     * then removes it.
     */
    public static final LinkedHashMap handlersById;

    public static final ConnectionListener connectionListener;

    public static final TaskRunner reconnectAction;

    public static final ProxyConfigProvider outboundQueue;

    public static final ProxyConfigProvider inboundQueue;

    public static final MessengerAction actionFive;

    public static final MessengerAction actionTwo;

    public static final MessengerAction actionFour;

    public static final MessengerAction actionThree;

    public static final MessengerAction actionZero;

    public static final MessengerAction actionSix;

    public static final MessengerAction actionOne;

    /**
     * Holds one property reference, agentVerStatus, which is passed to throttle's getValue and
     * setValue as the delegated property.
     */
    public static final KProperty[] areEqual;

    public static w6.c_2 messengerScope;

    /** The sending loop that ConnectJob starts once and DisconnectJob cancels. */
    public static f0_2 sendChannel;

    public static CompletableJob connectionJob;

    public static CommClient commClient;

    public static CallStateStub callState;

    public static long reconnectTime;

    public static int connectAttempts;

    public static int failCount;

    public static long lastActivityTime;

    static {
        // The property reference has to exist before throttle is used, which is why it is created
        // first.
        MutablePropertyReference1Impl mutablepropertyreference = new MutablePropertyReference1Impl(MessengerConnection.class, "agentVerStatus", "getAgentVerStatus()I", 0);
        areEqual = new KProperty[]{Reflection.mutableProperty1(mutablepropertyreference)};
        INSTANCE = new MessengerConnection();
        logger = TalroVexUtils.createLogger(MessengerConnection.class);
        // Initial state has all three flags false, so isConnected, isSecure and isWaitingForAuth
        // all start false.
        connectionStatus = StateFlowKt.MutableStateFlow(new ConnectionState(false, false, false));
        connectionStatusReader = FlowKt.asStateFlow(connectionStatus);
        // No replay and one extra buffer slot with DROP_OLDEST. Emitting therefore never suspends,
        // and when the slot is full the older unread event is discarded.
        eventFlow = SharedFlowKt.MutableSharedFlow(
                    0,
                    1,
                    BufferOverflow.DROP_OLDEST
                );
        eventReader = FlowKt.asSharedFlow(MessengerConnection.eventFlow);
        MessengerConnection.serverHost = "";
        MessengerConnection.pendingValue = EmptyList.INSTANCE;
        mcConfigCache = new ConcurrentHashMap();
        MessengerConnection.pulseTimeout = 288000;
        // 120000 ms is two minutes, and the reconnect delay below, 240000 ms, is four minutes.
        MessengerConnection.messageTimeoutMs = 120000L;
        MessengerConnection.reconnectDelayMs = 240000L;
        // 30000 ms is thirty seconds.
        MessengerConnection.pingIntervalMs = 30000;
        pendingMessages = new ArrayList();
        pendingRequests = new ArrayList();
        // The stored value may be absent; the null check below then falls back to -1.
        app.finddevice.util.v_2 preferencekey = AgentStateStore.PROPERTIES[2];
        Integer integer = AgentStateStore.compatibilityStatusKey.getValue(preferencekey);
        throttle = new AgentVersionObserver(integer == null ? -1 : integer.intValue(), 1);
        connectionLock = new Object();
        connectingFlag = new AtomicBoolean(false);
        proxyConfigFlow = StateFlowKt.MutableStateFlow(kotlin.collections.MapsKt.emptyMap());
        messageIdLock = new Object();
        semaphoresById = new LinkedHashMap();
        handlersById = new LinkedHashMap();
        connectionListener = new ConnectionListener();
        reconnectAction = new TaskRunner(13);
        outboundQueue = new ProxyConfigProvider();
        inboundQueue = new ProxyConfigProvider();
        actionFive = new MessengerAction(5);
        actionTwo = new MessengerAction(2);
        actionFour = new MessengerAction(4);
        actionThree = new MessengerAction(3);
        actionZero = new MessengerAction(0);
        actionSix = new MessengerAction(6);
        actionOne = new MessengerAction(1);
    }

    public static final DeviceConnectMessage buildConnectMessage(
        MessengerConnection $this,
        String token
    ) {
        // A fresh snapshot, compared below with the last stored snapshot to decide whether device
        // info goes into the message.
        TalroVexDeviceInfo xsightdeviceinfo = MessengerConnection.buildDeviceInfo();
        app.finddevice.util.v_2 preferencekey = AgentStateStore.PROPERTIES[4];
        // A missing key leaves the stored snapshot null, so a fresh snapshot always differs from
        // it and is sent.
        String string = AgentStateStore.lastDeviceInfoKey.getValue(preferencekey);
        TalroVexDeviceInfo xsightdeviceinfo1;
        if (string != null) {
            Object parsed = null;
            try {
                // Gson throws on malformed JSON. The catch leaves parsed null, and that takes the
                // same error-log path as JSON that parses to null.
                parsed = new Gson().fromJson(string, new SessionCoroutine().getType());
            } catch (Exception e) {
                // unparsable JSON is reported below as a missing value
            }
            xsightdeviceinfo1 = (TalroVexDeviceInfo) parsed;
            if (xsightdeviceinfo1 == null) {
                LoggerHolder loggerholder = MessengerConnection.logger;
                Logger logger = (Logger)loggerholder.value;
                if (logger.isErrorEnabled()) {
                    logger.error("Failed to parse DeviceInfo json");
                }
                xsightdeviceinfo1 = null;
            }
        } else {
            xsightdeviceinfo1 = null;
        }
        // Device info is only sent when it changed since the last connect
        if (Intrinsics.areEqual(xsightdeviceinfo, xsightdeviceinfo1)) {
            xsightdeviceinfo = null;
        }
        int i = (int)AppHelper.getAppVersion().versionCode;
        // The hour offset is cast to int and then converted to minutes. For example, an offset of
        // 2 hours gives 120.
        int i2 = 60 * (int)DateUtils.getTimezoneOffsetHours();
        long l = System.currentTimeMillis();
        // True only when device info is actually included, that is, when it differs from the
        // stored snapshot or no stored snapshot could be read.
        boolean flag = xsightdeviceinfo != null;
        DeviceConnectMsgJson deviceconnectmsgjson = new DeviceConnectMsgJson(i, token, xsightdeviceinfo, i2, l, flag, 1);
        app.finddevice.util.v_2 preferencekey1 = SabhaSettings.PROPERTIES[0];
        // The token is written to settings before the message is returned, so it is saved even if
        // the caller never sends the message.
        SabhaSettings.sabhaJwtTokenKey.setValue(preferencekey1, token);
        DeviceConnectMessage deviceconnectmessage = new DeviceConnectMessage();
        deviceconnectmessage.jsonData = TalroVexUtils.INSTANCE.serialize(deviceconnectmsgjson);
        McProviderClient mcproviderclient = McProviderClient.INSTANCE;
        // The device id comes from the provider client and is set separately from the serialized
        // JSON body.
        String s = mcproviderclient.getDeviceInfo().getDeviceId();
        deviceconnectmessage.deviceId = s;
        return deviceconnectmessage;
    }

    public static final ProxyEndpoint createProxyEndpoint(
        MessengerConnection $this,
        String host,
        String port,
        String type,
        String exclusions
    ) {
        // A null or empty host or port gives no endpoint.
        if (host == null || host.length() == 0) {
            return null;
        }
        if (port == null || port.length() == 0) {
            return null;
        }
        // Non-numeric input such as "abc" gives null here, and "70000" parses but is rejected by
        // the range check below.
        Integer portValue = StringsKt.toIntOrNull(port);
        if (portValue == null) {
            return null;
        }
        int parsedPort = portValue.intValue();
        // Valid ports are 0 through 65535.
        if (parsedPort < 0 || parsedPort >= 65536) {
            return null;
        }
        String typeName = type == null ? "" : type;
        ProxyType[] arr_proxytype = ProxyType.values();
        int j = arr_proxytype.length;
        int k = 0;
        ProxyType proxyType;
        // Finds the first ProxyType whose label matches the type name ignoring case. A null or
        // unmatched type falls back to ProxyType.DEFAULT.
        while (true) {
            if (k >= j) {
                proxyType = ProxyType.DEFAULT;
                break;
            }
            proxyType = arr_proxytype[k];
            if (StringsKt.equals(proxyType.label.toString(), typeName, true)) {
                break;
            }
            ++k;
        }
        String exclusionsJson = exclusions == null ? "" : exclusions;
        // A null or empty exclusions string becomes an empty JSON array, which parses to an empty
        // list.
        if (exclusionsJson.length() == 0) {
            exclusionsJson = "[]";
        }
        Object parsed = null;
        try {
            // Expected input is a JSON list of Domain objects. Malformed JSON leaves parsed null,
            // which yields an empty exclusion list.
            parsed = new Gson().fromJson(exclusionsJson, new DomainListToken().getType());
        } catch (Exception e) {
            // unparsable JSON means no exclusions
        }
        ArrayList arrayList = (ArrayList) parsed;
        List list;
        if (arrayList != null) {
            // Only each domain's name is kept, in the original order.
            ArrayList arrayList1 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
            for (Domain d0 : ((Iterable<Domain>)arrayList)) {
                arrayList1.add(d0.getDomainName());
            }
            list = arrayList1;
        } else {
            list = EmptyList.INSTANCE;
        }
        InetSocketAddress inetsocketaddress;
        try {
            // Any exception from building the address is caught. The error is logged with a
            // message built from the four raw inputs, and the method returns null.
            inetsocketaddress = new InetSocketAddress(host, parsedPort);
        }
        catch (Exception exception) {
            Function0 admodetask = new AdminModeTask(host, port, type, exclusions, 2);
            LoggerHolder loggerholder = MessengerConnection.logger;
            Logger logger = (Logger)loggerholder.value;
            if (logger.isErrorEnabled()) {
                logger.error((String)admodetask.invoke(), exception);
            }
            inetsocketaddress = null;
        }
        if (inetsocketaddress != null) {
            return new ProxyEndpoint(inetsocketaddress, proxyType, list);
        }
        return null;
    }

    public static final void onConnectResult(
        int resultCode,
        Integer delaySeconds
    ) {
        // Both 0 and 200 count as success. The first two flags carry over from the current state
        // and the third becomes true.
        if (resultCode == 0 || resultCode == 200) {
            MutableStateFlow mutablestateflow = MessengerConnection.connectionStatus;
            MessengerConnection.updateConnectionStatus(
                ((ConnectionState)mutablestateflow.getValue()).isConnecting,
                MessengerConnection.isSecure(),
                true
            );
            // A success resets the failure count; the failure branch below does not change it.
            failCount = 0;
        } else {
            MutableStateFlow mutablestateflow1 = MessengerConnection.connectionStatus;
            MessengerConnection.updateConnectionStatus(((ConnectionState)mutablestateflow1.getValue()).isConnecting, MessengerConnection.isSecure(), false);
            TaskRunner taskrunnable = MessengerConnection.reconnectAction;
            // The server's delay is used when given, otherwise 60 seconds.
            int i = 60;
            if (delaySeconds != null) {
                i = delaySeconds.intValue();
            }
            // The int is multiplied by a long, so the result is a long millisecond value. For
            // example, 30 gives 30000 and a null delay gives 60000.
            long delayMs = i * 1000L;
            FixedTimeScheduler.scheduleDelayed(delayMs, taskrunnable);
            // The config cache is refreshed after scheduling, so the retry reads whatever this
            // reload stores.
            MessengerConnection.loadMcConfig();
        }
    }

    public static final void completePending(
        CookedMessage msg
    ) {
        LinkedHashMap semaphoreMap = MessengerConnection.semaphoresById;
        // The reply is matched by msg.version, which carries the id trySend assigned to the
        // request.
        Semaphore sem = (Semaphore)semaphoreMap.get(
                        Byte.valueOf(msg.version)
                    );
        if (sem != null) {
            // Releasing wakes the thread blocked on this id; removing the entry keeps a later
            // message that reuses the id from releasing it again.
            sem.release();
            semaphoreMap.remove(Byte.valueOf(msg.version));
        }
        LinkedHashMap handlersMap = MessengerConnection.handlersById;
        PendingCallback pendingcallback = (PendingCallback)handlersMap.get(
                Byte.valueOf(msg.version)
            );
        if (pendingcallback != null) {
            r6.m0_2 timeoutJob = pendingcallback.timeoutJob;
            timeoutJob.b(null);
            // The callback gets TRUE and the reply message, and its entry is removed right after.
            pendingcallback.callback.invoke(
                Boolean.TRUE, msg
            );
            MessengerConnection.handlersById.remove(
                Byte.valueOf(msg.version)
            );
            timeoutJob.b(null);
        }
    }

    public static void postEvent(
        Function1 block
    ) {
        w6.c_2 scope = MessengerConnection.messengerScope;
        // Throws if messengerScope has not been assigned yet, before any coroutine is launched.
        if (scope == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messengerScope");
        }
        BuildersKt.launch(
                    scope,
                    EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT,
                    new ConnectJob(
                        block, null
                    )
                );
    }

    public static void postCallback(
        Function0 callback
    ) {
        w6.c_2 scope = MessengerConnection.messengerScope;
        // Same precondition as postEvent: messengerScope must already be assigned.
        if (scope == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messengerScope");
        }
        BuildersKt.launch(
                scope,
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new DisconnectJob(
                    callback, null
                )
        );
    }

    public static int getAgentVerStatus2() {
        int i;
        // Reads under connectionLock, the same lock setAgentVerStatus's callers are expected to
        // hold.
        synchronized (MessengerConnection.connectionLock) {
            i = ((Number) MessengerConnection.throttle.getValue(
                INSTANCE,
                MessengerConnection.areEqual[0]
            )).intValue();
        }
        return i;
    }

    /**
     * Sets the agentVerStatus delegate, which stores a changed value; callers hold connectionLock.
     */
    public static void setAgentVerStatus(int status) {
        MessengerConnection.throttle.setValue(INSTANCE, MessengerConnection.areEqual[0], status);
    }

    public static String getServerAddress() {
        // Any colon counts as a port being present. For example, "host" becomes "host:5493", while
        // "host:443" is returned unchanged.
        if (StringsKt.contains(
                    MessengerConnection.serverHost,
                    ":",
                    false
                )) {
            return MessengerConnection.serverHost;
        }
        // no port given, use the default one
        return JsFormatter.append(
            MessengerConnection.serverHost,
            ":5493"
        );
    }

    public static TalroVexDeviceInfo buildDeviceInfo() {
        FileSystemStats fs = StorageReader.readFileSystemStats();
        McProviderClient mcproviderclient = McProviderClient.INSTANCE;
        String s = mcproviderclient.getDeviceInfo().getDeviceId();
        String s1 = DeviceInfo.model;
        String s2 = DeviceInfo.manufacturer;
        // The operator name stays empty when no cellular info is available or it reports no
        // operator name.
        CellularInfo cellularinfo = (CellularInfo)NetworkStateHolder.INSTANCE.getNetworkInfoByType(Reflection.getOrCreateKotlinClass(CellularInfo.class));
        String s3 = "";
        if (cellularinfo != null) {
            String s4 = cellularinfo.getOperatorName();
            if (s4 != null) {
                s3 = s4;
            }
        }
        String s5 = DeviceInfo.releaseVersion;
        Integer batteryCapacity = BatteryCapacity.INSTANCE.getBatteryCapacity();
        // A missing battery capacity is reported as 0.
        int i = batteryCapacity != null ? batteryCapacity.intValue() : 0;
        long l = fs.internalTotal;
        long l1 = fs.internalFree;
        TalroVexDeviceInfo xsightdeviceinfo = new TalroVexDeviceInfo(
                    s,
                    s1,
                    s2,
                    s3,
                    l,
                    l1,
                    s5,
                    i
                );
        return xsightdeviceinfo;
    }

    public static boolean isConnected() {
        // Returns the state's isAuthenticated flag; isSecure below returns isConnected instead.
        return ((ConnectionState)MessengerConnection.connectionStatus.getValue()).isAuthenticated;
    }

    public static boolean isSecure() {
        return ((ConnectionState)MessengerConnection.connectionStatus.getValue()).isConnected;
    }

    public static boolean isWaitingForAuth() {
        // The link is up but the connect response has not yet been accepted.
        ConnectionState state = (ConnectionState)MessengerConnection.connectionStatus.getValue();
        // True only while isConnected is set and isNotAuthenticated is also set.
        return state.isConnected && state.isNotAuthenticated;
    }

    public static void loadMcConfig() {
        ConcurrentHashMap mcConfigCache = MessengerConnection.mcConfigCache;
        try {
            // The cache is cleared first, so if reading the config fails it stays empty and the
            // connection proceeds without those values.
            mcConfigCache.clear();
            // MC config keys are kept when they start with one of these prefixes
            List list = CollectionsKt.listOf(new String[]{
                    "TalroVex.Token",
                    "Talrovex.ApnProxyHost",
                    "Talrovex.ApnProxyPort",
                    "Talrovex.ApnProxyType",
                    "Talrovex.ApnProxyExclusions",
                    "Talrovex.WifiProxyHost",
                    "Talrovex.WifiProxyPort",
                    "Talrovex.WifiProxyType",
                    "Talrovex.WifiProxyExclusions",
                    "Talrovex.EthernetProxyHost",
                    "Talrovex.EthernetProxyPort",
                    "Talrovex.EthernetProxyType",
                    "Talrovex.EthernetProxyExclusions",
                    "Comm.ApnProxyHost",
                    "Comm.ApnProxyPort",
                    "Comm.ApnProxyType",
                    "Comm.ApnProxyExclusions",
                    "Comm.WifiProxyHost",
                    "Comm.WifiProxyPort",
                    "Comm.WifiProxyType",
                    "Comm.WifiProxyExclusions",
                    "Talrovex.ApnProxyUseMobiControlConfig",
                    "Talrovex.WifiProxyUseMobiControlConfig",
                    "Talrovex.EthernetProxyUseMobiControlConfig",
                    "Talrovex.UseMobiControlConfig",
                    "Talrovex.rootcert",
                    "MCCAs.CA"});
            McProviderClient mcproviderclient = McProviderClient.INSTANCE;
            Map map = mcproviderclient.readMcConfig();
            LinkedHashMap linkedhashmap = new LinkedHashMap();
            for (Object obj : map.entrySet()) {
                Map.Entry entry = (Map.Entry)obj;
                if (list.isEmpty()) {
                    continue;
                }
                for (Object obj1 : list) {
                    // The prefix match is case-sensitive, and each entry is copied at most once
                    // because the loop stops at the first matching prefix.
                    if (StringsKt.startsWith((String)entry.getKey(), (String)obj1, false)) {
                        linkedhashmap.put(entry.getKey(), entry.getValue());
                        break;
                    }
                }
            }
            // Matches are collected in a local map first and then copied into the shared cache in
            // one putAll call.
            mcConfigCache.putAll(((Map)linkedhashmap));
        }
        catch (Exception e) {
            LoggerHolder loggerholder = MessengerConnection.logger;
            Logger logger = (Logger)loggerholder.value;
            if (logger.isWarnEnabled()) {
                logger.warn("failed to read MC config, proceed connection without root cert and token : ", e);
            }
        }
    }

    public static void sendOrReconnect(CookedMessage msg) {
        // Only a failed send triggers the disconnect; a successful send returns without further
        // action.
        if (!MessengerConnection.trySend(msg)) {
            LoggerHolder loggerholder = MessengerConnection.logger;
            Logger logger = (Logger)loggerholder.value;
            if (logger.isWarnEnabled()) {
                logger.warn("Failed to send a message. Will disconnect and wait for auto reconnect.");
            }
            CommClient commClient = MessengerConnection.commClient;
            if (commClient == null) {
                // Throws if commClient has not been assigned yet.
                Intrinsics.throwUninitializedPropertyAccessException("commClient");
            }
            commClient.requestDisconnect();
        }
    }

    public static boolean trySend(CookedMessage msg) {
        // The id is assigned under messageIdLock so that concurrent senders never receive the same
        // id at once.
        synchronized (MessengerConnection.messageIdLock) {
            // message ids cycle through 1..126
            MessengerConnection.messageId = (byte)(MessengerConnection.messageId + 1);
            // The increment runs in byte arithmetic. From 126 it reaches 127, which is reset to 1,
            // so id 126 is followed by id 1 and ids repeat after 126 sends.
            if (MessengerConnection.messageId >= 127) {
                MessengerConnection.messageId = (byte)1;
            }
            msg.version = MessengerConnection.messageId;
        }
        // Only messages of header type 244 are logged at info level. They are read as
        // DeviceInfoMessage for the logged value.
        if (msg.header.messageType == 244) {
            LoggerHolder loggerholder = MessengerConnection.logger;
            Logger logger = (Logger)loggerholder.value;
            if (logger.isInfoEnabled()) {
                logger.info("Sending MUX message of type " + ((DeviceInfoMessage)msg).batteryLevel);
            }
        }
        CommClient commClient = MessengerConnection.commClient;
        if (commClient == null) {
            Intrinsics.throwUninitializedPropertyAccessException("commClient");
        }
        // The boolean result of the channel send is what sendOrReconnect uses to decide whether to
        // disconnect.
        return commClient.channels.sendMessage(msg);
    }

    public static void sendWithCallback(
        CookedMessage msg,
        Function2 callback
    ) {
        // messengerScope must be assigned; the message and callback are handed to the launched
        // coroutine.
        w6.c_2 scope = MessengerConnection.messengerScope;
        if (scope == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messengerScope");
        }
        BuildersKt.launch(
                scope,
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new CompassCalculator(
                    msg, callback, null
                )
        );
    }

    public static void postMessages(ArrayList messages) {
        // Same precondition: throws before launching if messengerScope is unassigned.
        w6.c_2 scope = MessengerConnection.messengerScope;
        if (scope == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messengerScope");
        }
        BuildersKt.launch(
                scope,
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new SettingsDbHelper(
                    messages, null
                )
        );
    }

    public static ArrayList parseProxyExclusions(String string) {
        // The input is trimmed, split on commas and each piece trimmed again, and empty pieces are
        // dropped. For example, " a.com, ,b.com " gives [(a.com, 0), (b.com, 0)].
        Iterable<String> excluded = StringsKt.split(
            StringsKt.trim(
                (CharSequence)string
            ).toString(),
            new char[]{','},
            false,
            0
        );
        ArrayList out = new ArrayList();
        for (String s : excluded) {
            String s1 = StringsKt.trim((CharSequence)s).toString();
            Pair suffix;
            if (s1.length() > 0) {
                suffix = new Pair(s1, 0);
            } else {
                suffix = null;
            }
            if (suffix != null) {
                out.add(suffix);
            }
        }
        return out;
    }

    public static void updateConnectionStatus(
        boolean mutedIndicators,
        boolean alwaysLowQualityVideo,
        boolean encryptAtRest
    ) {
        ConnectionState connectionState = new ConnectionState(mutedIndicators, alwaysLowQualityVideo, encryptAtRest);
        // Equal states are neither logged nor stored, so a status change is logged only when at
        // least one of the three flags differs.
        if (!connectionState.equals(
                MessengerConnection.connectionStatus.getValue()
            )) {
            LoggerHolder loggerholder = MessengerConnection.logger;
            Logger logger = (Logger)loggerholder.value;
            if (logger.isInfoEnabled()) {
                logger.info("Connection status changed : " + connectionState);
            }
            MessengerConnection.connectionStatus.setValue(connectionState);
        }
    }
}
