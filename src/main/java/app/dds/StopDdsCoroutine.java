package app.dds;

import org.slf4j.Logger;

public final class StopDdsCoroutine extends Q4.i_2 implements Y4.n_2 {

    public StopDdsCoroutine(int i, O4.c_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        r6.u_2 scope = (r6.u_2) obj;
        StopDdsCoroutine coroutine = (StopDdsCoroutine) o((O4.c_2) obj2, scope);
        kotlin.Unit unit = K4.u_2.a;
        coroutine.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object obj) {
        return new StopDdsCoroutine(2, continuation);
    }

    @Override
    public final Object q(Object obj) {
        s2.h0_2.Z(obj);
        logging.LoggerHolder schedulerLogger = net.quaritor.talrovex.utils.FixedTimeScheduler.logger;
        // The periodic delivery is cancelled before the queue is cleared, and messages still
        // queued are discarded, not sent. Clearing entries also drops every callback
        // StartDdsCoroutine registered.
        net.quaritor.talrovex.utils.FixedTimeScheduler.cancel(DdsManager.deliveryTask);
        DdsManager.messages.clear();
        DdsManager.entries.clear();
        // This stays null until a start calls setDeliveryPriority again.
        DdsManager.deliveryPriority = null;
        Logger logger = (Logger) DdsManager.log.logger;
        if (logger.isInfoEnabled()) {
            logger.info("DDS stopped");
        }
        return K4.u_2.a;
    }
}
