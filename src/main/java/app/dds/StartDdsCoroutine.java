package app.dds;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public final class StartDdsCoroutine extends Q4.i_2 implements Y4.n_2 {
    public StartDdsCoroutine(O4.c_2 continuation) {
        super(2, continuation);
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        r6.u_2 scope = (r6.u_2) obj;
        StartDdsCoroutine coroutine = (StartDdsCoroutine) o((O4.c_2) obj2, scope);
        kotlin.Unit unit = K4.u_2.a;
        coroutine.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object obj) {
        DeliveryPriority priority = DeliveryPriority.NORMAL;
        return new StartDdsCoroutine(continuation);
    }

    @Override
    public final Object q(Object obj) {
        s2.h0_2.Z(obj);
        logging.LoggerHolder loggerHolder = DdsManager.log;
        DeliveryPriority priority = DeliveryPriority.NORMAL;
        Logger logger = (Logger) loggerHolder.logger;
        if (logger.isInfoEnabled()) {
            logger.info("DDS started with priority " + DeliveryPriority.NORMAL);
        }
        // Each delivery tick sends the queued messages (SharingActions case 5).
        Y4.a_2 deliveryCallback = () -> {
            r6.x_2.s(DdsManager.scope, null, new SendDdsMessagesCoroutine(2, null), 3);
            return K4.u_2.a;
        };
        Map entries;
        Map map = entries = DdsManager.entries;
        // This runs under the entries lock that ClearCallbacksCoroutine also takes. The callback
        // goes under key 0, which runs before any positive key there. Each start appends another,
        // and the list is emptied only when entries is cleared.
        synchronized (entries) {
            Integer key = 0;
            app.adminmode.MultiActionLambda multiActionLambda = new app.adminmode.MultiActionLambda(11);
            // MappingFunction 2 (left out) in place: the list comes from the lambda.
            ((List) map.computeIfAbsent(key, k -> (List) multiActionLambda.invoke(k))).add(deliveryCallback);
        }
        // Priority is always NORMAL here; nothing passed in changes it.
        DdsManager.setDeliveryPriority(priority);
        return K4.u_2.a;
    }
}
