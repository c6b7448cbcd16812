/*
 * Runs one connection-service request for a named consumer, as a task object whose a() does the
 * work. The type field picks the branch: 0 logs "init", and any other value logs "sendMessage".
 * Apart from that log text the two branches are the same. Each checks the caller, looks the
 * consumer id up in the service's consumer map, checks that the service's application field is
 * set, and then hands over to FeatureHolder.throwFeatureMissing. Neither branch returns a value,
 * because each one ends in an exception.
 */
package app.ipc.connection;

import Y4.a_2;

import Z4.k;
import Z4.m_2;

import app.logging.Log2;

import subscriptions.ConsumerMap;

import app.di.FeatureHolder;

import java.util.concurrent.ExecutorService;

import net.quaritor.ixlavex.error.validation.request.InvalidConsumerException;
import net.quaritor.ixlavex.ipc.services.ConnectionService;

public final class ConsumerRequestTask extends m_2 implements a_2 {
    /**
     * 0 selects the init branch, and every other value selects the sendMessage branch.
     */
    public final int type;
    public final ConnectionService $connectionService;
    public final String $consumerId;

    public ConsumerRequestTask(ConnectionService connectionService, String consumerId, String message, int type) {
        super(0);
        this.type = type;
        this.$connectionService = connectionService;
        this.$consumerId = consumerId;
    }

    @Override
    public final Object a() {
        try {
            ConnectionService connectionService = this.$connectionService;
            String consumerId = this.$consumerId;
            switch (this.type) {
                case 0: {
                    ExecutorService executor = Log2.executor;
                    Log2.debug(connectionService.logTag, "init: ");
                    // The caller check runs before the consumer lookup, so the lookup is never
                    // reached when the check throws.
                    ConnectionService.verifyCaller(connectionService);
                    String callerName = connectionService.getCaller().getCallerPackage();
                    ConsumerMap consumerMap = connectionService.consumersMap;
                    // If the map is null, k.j gets the field name; the throw null after it ends
                    // the branch whatever k.j does.
                    if (consumerMap != null) {
                        if (consumerMap.get(consumerId) == null) {
                            // An id missing from the map is rejected, and the exception carries
                            // the caller's package name.
                            throw new InvalidConsumerException(callerName);
                        } else if (connectionService.xtsApplication != null) {
                            // This point is reached only when the consumer exists and the
                            // application field is set.
                            FeatureHolder.throwFeatureMissing();
                            throw null;
                        } else {
                            k.j("xtsApplication");
                            throw null;
                        }
                    } else {
                        k.j("consumersMap");
                        throw null;
                    }
                }
                default: {
                    ExecutorService executor = Log2.executor;
                    Log2.debug(connectionService.logTag, "sendMessage: ");
                    ConnectionService.verifyCaller(connectionService);
                    String callerName = connectionService.getCaller().getCallerPackage();
                    ConsumerMap consumerMap = connectionService.consumersMap;
                    if (consumerMap != null) {
                        if (consumerMap.get(consumerId) == null) {
                            throw new InvalidConsumerException(callerName);
                        } else if (connectionService.xtsApplication != null) {
                            FeatureHolder.throwFeatureMissing();
                            throw null;
                        } else {
                            k.j("xtsApplication");
                            throw null;
                        }
                    } else {
                        k.j("consumersMap");
                        throw null;
                    }
                }
            }
        } catch (Throwable throwable) {
            // Catching Throwable and passing it through sneakyThrow lets a() propagate the
            // original exception, such as InvalidConsumerException, without wrapping it. Writing
            // throw here only satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
