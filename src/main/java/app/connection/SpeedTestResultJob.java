/*
 * Reports one live-view speed test result back through the messenger. It looks up the record
 * stored in LiveViewHandler.pendingRequests under the payload header's sequenceId, and if none is
 * found nothing is sent. Otherwise it computes a rate from the record and wraps it as JSON
 * together with the record's b value and the device id. The result is sent as a DeviceInfoMessage
 * through MessengerConnection.sendOrReconnect.
 */
package app.connection;

import app.comm.CommHeader;
import app.liveview.session.SpeedTestResult;
import logging.LoggerHolder;
import app.telemetry.DeviceInfoMessage;
import app.telemetry.PayloadMessage;

import java.util.LinkedHashMap;
import java.util.Locale;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import net.quaritor.talrovex.liveview.LiveViewSpeedTest;
import net.quaritor.talrovex.messenger.handlers.LiveViewHandler;
import net.quaritor.talrovex.utils.AppHelper;
import net.quaritor.talrovex.utils.DateUtils;
import net.quaritor.talrovex.utils.McProviderClient;

import org.slf4j.Logger;

import s2.h0_2;

public final class SpeedTestResultJob extends Q4.i_2 implements Function2 {
    public final PayloadMessage speedTest;

    public SpeedTestResultJob(PayloadMessage payloadMessage, Continuation continuation) {
        super(2, continuation);
        this.speedTest = payloadMessage;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        ((SpeedTestResultJob) o((Continuation) p2, (CoroutineScope) p1)).q(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation o(Continuation c, Object obj) {
        return new SpeedTestResultJob(this.speedTest, c);
    }

    @Override
    public final Object q(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        h0_2.Z(obj);

        LoggerHolder handlerLogger = LiveViewHandler.log;
        PayloadMessage payloadMessage = this.speedTest;
        LinkedHashMap linkedHashMap = LiveViewHandler.pendingRequests;
        CommHeader commHeader = payloadMessage.header;
        // The record is only read here, never removed, so it stays in pendingRequests after the
        // result is sent.
        K4.o_2 speedTestRecord = (K4.o_2) linkedHashMap.get(commHeader.sequenceId);
        if (speedTestRecord != null) {
            LoggerHolder holder = LiveViewHandler.log;
            Logger logger = (Logger) holder.logger;
            if (logger.isInfoEnabled()) {
                // The record is fetched a second time only to build the log text.
                K4.o_2 currentRecord = (K4.o_2) LiveViewHandler.pendingRequests.get(commHeader.sequenceId);
                logger.info("sending Speed Test Result for " + String.valueOf(currentRecord != null ? (Integer) currentRecord.b : null));
            }

            // A sessionId of 0 labels the result "upl"; any other value, negative ones included,
            // labels it "dnl".
            String testResult = payloadMessage.sessionId == 0 ? "upl" : "dnl";
            Locale locale = DateUtils.US_LOCALE;
            long mcTimeDiff = System.currentTimeMillis() - ((Number) speedTestRecord.c).longValue();
            Logger logger2 = (Logger) holder.logger;
            if (logger2.isInfoEnabled()) {
                logger2.info(String.valueOf(mcTimeDiff));
            }

            // The rate is d divided by the elapsed milliseconds, times 1000, giving a per-second
            // figure: d = 500000 over 2000 ms gives 250000.0.
            double convertSpeed = ((double) ((Number) speedTestRecord.d).intValue() / mcTimeDiff) * 1000;
            DeviceInfoMessage deviceInfoMessage = new DeviceInfoMessage();
            // batteryLevel is set to 2, and the JSON goes into deviceName below; these message
            // fields are what carry this result.
            deviceInfoMessage.batteryLevel = 2;

            LoggerHolder helperLogger = AppHelper.logger;
            LiveViewSpeedTest result = LiveViewSpeedTest.of(((Number) speedTestRecord.b).intValue(),
                    McProviderClient.INSTANCE.getDeviceInfo().getDeviceId(),
                    o3.a_2.L(new SpeedTestResult(testResult, Double.valueOf(convertSpeed), null, null, 12)));
            deviceInfoMessage.deviceName = AppHelper.toJson2(result);
            MessengerConnection.INSTANCE.getClass();
            // The message is handed over directly; this job neither waits for nor checks a reply.
            MessengerConnection.sendOrReconnect(deviceInfoMessage);
        }
        return Unit.INSTANCE;
    }
}
