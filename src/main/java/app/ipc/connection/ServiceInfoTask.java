/*
 * Answers informational requests made to the connection service, with type choosing one of four
 * branches in a(). Type 0 checks the caller and the info source from appComponents, then ends in
 * FeatureHolder.throwFeatureMissing. Type 1 checks the caller and the schema source, then returns
 * the schema as a JSON string. It rejects a schema that has no keys with MissingSchemaException.
 * Type 2 and any other value return fixed version strings without checking the caller. Any
 * exception is rethrown unchanged through sneakyThrow.
 */
package app.ipc.connection;

import Y4.a_2;

import Z4.k;
import Z4.m_2;

import app.logging.Log2;

import collectors.CollectorFactories;

import app.di.FeatureHolder;

import java.util.concurrent.ExecutorService;

import net.quaritor.ixlavex.error.schema.MissingSchemaException;
import net.quaritor.ixlavex.ipc.services.ConnectionService;

import org.json.JSONObject;

public final class ServiceInfoTask extends m_2 implements a_2 {
    public final int type;
    public final ConnectionService $connectionService;

    public ServiceInfoTask(ConnectionService connectionService, int type) {
        super(0);
        this.type = type;
        this.$connectionService = connectionService;
    }

    /**
     * The string argument does not affect the result; a task built this way always takes branch 0.
     */
    public ServiceInfoTask(ConnectionService connectionService, String argument) {
        super(0);
        this.type = 0;
        this.$connectionService = connectionService;
    }

    @Override
    public final Object a() {
        try {
            ConnectionService connectionService = this.$connectionService;
            switch (this.type) {
                case 0: {
                    ConnectionService.verifyCaller(connectionService);
                    CollectorFactories collectorFactories = connectionService.appComponents;
                    // A null appComponents field is reported to k.j under the name
                    // "collectorFactory", and the branch stops there.
                    if (collectorFactories == null) {
                        k.j("collectorFactory");
                        throw null;
                    }
                    k.f((FeatureHolder) collectorFactories.infoCollectorFactory.infoSource.service.get(), "xtsApp");
                    new JSONObject();
                    Log2.debug("XTremeSocket", "onValidateRequest: ");
                    FeatureHolder.throwFeatureMissing();
                    throw null;
                }
                case 1: {
                    ExecutorService executor = Log2.executor;
                    Log2.debug(connectionService.logTag, "getSchema: ");
                    ConnectionService.verifyCaller(connectionService);
                    CollectorFactories collectorFactories = connectionService.appComponents;
                    if (collectorFactories == null) {
                        k.j("collectorFactory");
                        throw null;
                    }
                    FeatureHolder featureHolder = (FeatureHolder) collectorFactories.selector.schemaSource.service.get();
                    k.f(featureHolder, "xtsApp");
                    new JSONObject();
                    Log2.debug("XTremeSocket", "onValidateRequest: ");
                    featureHolder.items.isEmpty();
                    JSONObject schema = new JSONObject();
                    // keys().hasNext() is false for an object with no entries, and such a schema
                    // is refused rather than returned as "{}".
                    if (!schema.keys().hasNext()) {
                        throw new MissingSchemaException();
                    }
                    Log2.debug("XTremeSocket", "onFinish: ");
                    Log2.debug("XTremeSocket", "onValidateResponse: ");
                    // JSONObject.wrap returns the object itself, so the result is that object's
                    // JSON text.
                    return String.valueOf(JSONObject.wrap(schema));
                }
                case 2: {
                    ExecutorService executor = Log2.executor;
                    Log2.debug(connectionService.logTag, "getXTSockVersionCode: ");
                    // wrap boxes the int as an Integer, so this branch returns the string
                    // "20261201".
                    Object object = JSONObject.wrap(20261201);
                    return object != null ? object.toString() : null;
                }
                default: {
                    ExecutorService executor = Log2.executor;
                    Log2.debug(connectionService.logTag, "getXTSockVersionName: ");
                    // wrap returns a String unchanged, so the result is exactly "2026.1.1.101";
                    // the null check covers wrap's null result.
                    Object object = JSONObject.wrap("2026.1.1.101");
                    return object != null ? object.toString() : null;
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
