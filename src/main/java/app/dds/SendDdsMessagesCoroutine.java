package app.dds;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.slf4j.Logger;

public final class SendDdsMessagesCoroutine extends Q4.i_2 implements Y4.n_2 {

    public SendDdsMessagesCoroutine(int i, O4.c_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        r6.u_2 scope = (r6.u_2) obj;
        SendDdsMessagesCoroutine coroutine = (SendDdsMessagesCoroutine) o((O4.c_2) obj2, scope);
        kotlin.Unit unit = K4.u_2.a;
        coroutine.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object obj) {
        return new SendDdsMessagesCoroutine(2, continuation);
    }

    @Override
    public final Object q(Object obj) {
        s2.h0_2.Z(obj);
        app.connection.MessengerConnection.INSTANCE.getClass();
        // When disconnected, this returns before draining, so queued messages wait for a later
        // run.
        if (((app.connection.ConnectionState) app.connection.MessengerConnection.connectionStatus.getValue()).isNotConnected) {
            Logger logger = (Logger) DdsManager.log.logger;
            if (logger.isInfoEnabled()) {
                logger.info("Agent disconnected, not sending dds messages");
            }
            return K4.u_2.a;
        }
        logging.LoggerHolder loggerHolder2 = DdsManager.log;
        JSONArray jSONArray = new JSONArray();
        // The queue is drained until it reads empty, and a null poll is skipped. Only each
        // message's data goes out; its type is dropped.
        while (true) {
            ConcurrentLinkedQueue concurrentLinkedQueue = DdsManager.messages;
            if (concurrentLinkedQueue.isEmpty()) {
                break;
            }
            Message2 message2 = (Message2) concurrentLinkedQueue.poll();
            if (message2 != null) {
                jSONArray.put(message2.data);
            }
        }
        Logger logger3 = (Logger) DdsManager.log.logger;
        if (logger3.isInfoEnabled()) {
            logger3.info("DDS message: " + jSONArray);
        }
        // An empty batch is logged but not sent.
        if (jSONArray.length() == 0) {
            return K4.u_2.a;
        }
        String string = jSONArray.toString();
        Z4.k.e(string, "toString(...)");
        // The batch goes out in a DeviceInfoMessage: deviceName carries the JSON array text and
        // batteryLevel is fixed at 6.
        app.telemetry.DeviceInfoMessage deviceInfoMessage = new app.telemetry.DeviceInfoMessage();
        deviceInfoMessage.batteryLevel = 6;
        deviceInfoMessage.deviceName = string;
        app.connection.MessengerConnection.INSTANCE.getClass();
        app.connection.MessengerConnection.sendOrReconnect(deviceInfoMessage);
        return K4.u_2.a;
    }
}
