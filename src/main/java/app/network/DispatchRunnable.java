/*
 * Carries one of nine small jobs, picked by kind, to be run later with two captured objects. Kinds
 * 0 and 1 are the release halves of the cellular provider's listener handling. Each clears the
 * provider's stored registration with a compare-and-set and unregisters it only if it was still
 * the current one, so a newer registration made meanwhile is left alone. Kind 2 runs a command and
 * then notifies its executor, and kind 5 sends a tracking start request. The remaining kinds hand
 * the two objects to a single call.
 */
package app.network;

import android.graphics.Typeface;
import android.telephony.TelephonyCallback;
import android.util.LongSparseArray;

import java.util.concurrent.atomic.AtomicReference;

import app.device.DeviceInfo;
import app.logging.LoggerHolder;
import app.messaging.RequestSender;
import app.protocol.MessageType;
import app.devices2.DeviceStore;
import app.watch.LocationTracker;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import net.quaritor.talrovex.finddevice.models.messages.TrkStartRequest;
import net.quaritor.talrovex.utils.McProviderClient;
import net.quaritor.talrovex.utils.SdkVersion;

import org.slf4j.Logger;

public final class DispatchRunnable implements Runnable {
    /**
     * Chooses the branch in run. Values 0 to 7 have cases, and anything else takes the default.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object first = this.first;
        Object second = this.second;
        switch (this.kind) {
            case 0:
                // Converted to the TelephonyCallback type held in lastNetworkState, so the
                // identity comparison below can match.
                TelephonyCallback telephonyCallback = CommRouter.toTelephonyCallback((DisplayInfoCallback) second);
                CellularNetworkProvider cellularNetworkProvider = (CellularNetworkProvider) first;
                // Without telephony permission, or below API 31 where unregisterTelephonyCallback
                // is not available, nothing is done.
                if (cellularNetworkProvider.hasTelephonyPermission() && SdkVersion.isAtLeastSdk(31)) {
                    AtomicReference atomicReference = cellularNetworkProvider.lastNetworkState;
                    // The compare-and-set is retried only while the stored value is still this
                    // callback. If RegisterCallbackCoroutine has already replaced it, the loop
                    // ends without unregistering, because that replacement step unregisters the
                    // previous callback itself.
                    do {
                        if (atomicReference.compareAndSet(telephonyCallback, null)) {
                            try {
                                cellularNetworkProvider.connectionProvider.telephonyManager().unregisterTelephonyCallback(telephonyCallback);
                                return;
                            } catch (Throwable error) {
                                LoggerHolder loggerHolder = cellularNetworkProvider.logWrapper;
                                loggerHolder.getClass();
                                Logger logger = (Logger) loggerHolder.logger;
                                if (logger.isWarnEnabled()) {
                                    logger.warn("unregisterTelephonyCallback failed", error);
                                    return;
                                }
                                return;
                            }
                        }
                    } while (atomicReference.get() == telephonyCallback);
                    return;
                }
                return;
            case 1:
                CellularNetworkProvider cellularNetworkProvider2 = (CellularNetworkProvider) first;
                if (cellularNetworkProvider2.hasTelephonyPermission()) {
                    // Same compare-and-set pattern as kind 0, applied to the connection-listener
                    // slot. The session is unregistered only if this call was the one that cleared
                    // it.
                    AtomicReference atomicReference2 = cellularNetworkProvider2.lastConnectionState;
                    CollectSession session;
                    do {
                        session = (CollectSession) second;
                        if (atomicReference2.compareAndSet(session, null)) {
                            cellularNetworkProvider2.unregisterListener(session);
                            return;
                        }
                    } while (atomicReference2.get() == session);
                    return;
                }
                return;
            case 2:
                // The command runs first, and a() is called on the executor in finally even if the
                // command throws. Any exception from the command still propagates.
                Runnable runnable = (Runnable) first;
                Intrinsics.checkNotNullParameter(runnable, "$command");
                a2.B_2 executor = (a2.B_2) second;
                Intrinsics.checkNotNullParameter(executor, "this$0");
                try {
                    runnable.run();
                    return;
                } finally {
                    executor.a();
                }
            case 3:
                e.z_2 argument = (e.z_2) second;
                int n1 = e.k.N1;
                e.k owner = (e.k) first;
                owner.getClass();
                e.f_2 action = new e.f_2(argument, owner);
                owner.b.a(action);
                return;
            case 4:
                B2.d_2.z((f0.c_2) first, (LongSparseArray) second);
                return;
            case 5:
                String id = ((DeviceInfo) first).id;
                try {
                    RequestSender requestSender = RequestSender.INSTANCE;
                    MessageType messageType = MessageType.TRACK;
                    u6.g0_2 devicesFlow = DeviceStore.devicesFlow;
                    // The device's score is looked up by its id and placed in the request. Any
                    // exception while building or sending the request is caught and logged at
                    // warn, so this kind never throws out of run.
                    int score = DeviceStore.getDeviceScore(id);
                    TrkStartRequest trkStartRequest = new TrkStartRequest(null, "ok", score, "live", null, null, null, 113, null);
                    trkStartRequest.setDId(McProviderClient.INSTANCE.getDeviceInfo().getDeviceId());
                    trkStartRequest.setHdId(id);
                    trkStartRequest.setBleAutoOff(10);
                    trkStartRequest.setCmd(3);
                    RequestSender.send(messageType, trkStartRequest);
                    return;
                } catch (Exception exception) {
                    Logger logger2 = (Logger) ((LocationTracker) second).log.logger;
                    if (logger2.isWarnEnabled()) {
                        logger2.warn("GpsStrategy LS mode error: " + exception.getMessage());
                        return;
                    }
                    return;
                }
            case 6:
                Typeface typeface = (Typeface) second;
                ((r1.b_2) first).h(typeface);
                return;
            case 7:
                ((r6.h_2) first).E((s6.d_2) second);
                return;
            default:
                Unit unit = Unit.INSTANCE;
                ((z6.e_2) first).g((z6.b_2) second, unit);
                return;
        }
    }
}
