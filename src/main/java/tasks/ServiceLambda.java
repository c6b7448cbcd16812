package tasks;

import java.util.List;

import app.di.FeatureHolder;
import app.logging.Log2;
import net.quaritor.ixlavex.error.validation.request.InvalidConsumerException;
import net.quaritor.ixlavex.ipc.services.ConnectionService;

/**
 * The subscribe call of a consumer app (kind 4): the same caller and consumer checks as init and
 * sendMessage, then the keys go to the socket's features.
 */
public final class ServiceLambda extends Z4.m_2 implements Y4.a_2 {
    public final int kind;
    public final ConnectionService connectionService;
    public final List values;
    public final String uniqueId;

    public ServiceLambda(int kind, ConnectionService connectionService, List values, String uniqueId) {
        super(0);
        this.kind = kind;
        this.connectionService = connectionService;
        this.values = values;
        this.uniqueId = uniqueId;
    }

    @Override
    public final Object a() {
        try {
            ConnectionService service = this.connectionService;
            Log2.debug(service.logTag, "subscribe: ");
            ConnectionService.verifyCaller(service);
            String callerName = service.getCaller().getCallerPackage();
            // An unknown consumer id fails with InvalidConsumerException carrying the caller's name.
            if (service.getConsumersMap().get(this.uniqueId) == null) {
                throw new InvalidConsumerException(callerName);
            }
            // The features that take subscriptions belong to the socket's feature set, which this
            // app does not hold.
            FeatureHolder.throwFeatureMissing();
            throw null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
