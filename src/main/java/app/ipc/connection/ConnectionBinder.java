/*
 * Implements a Binder interface for remote clients and routes each call to one shared
 * ConnectionService. onTransact checks the interface token, reads the arguments for the
 * transaction code, runs the matching method or inline handler, and writes the result into the
 * reply parcel. Handlers either go through BaseEvaluator.evaluate with a task object, or use a try
 * block that turns any thrown error into an XTSException inside the returned XTSResponse, so
 * failures reach the client as data rather than as a Binder exception. Results of getSchema, init
 * and getInfo are also passed to the service's LastRequestRecorder.
 */
package app.ipc.connection;

import K4.i_2;

import L4.G_2;

import Z4.k;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import net.quaritor.ixlavex.error.XTSException;
import net.quaritor.ixlavex.error.XTSStatus;
import net.quaritor.ixlavex.ipc.model.Consumer;
import net.quaritor.ixlavex.ipc.model.Request;
import net.quaritor.ixlavex.ipc.model.XTSResponse;
import net.quaritor.ixlavex.ipc.services.ConnectionService;

import org.json.JSONException;
import org.json.JSONObject;

import app.consumer.ConsumerDiedHandler;
import ixlavex.helpers.LastRequestRecorder;
import ipc.MapEntryWriter;
import app.ipc.RemoteRequest;
import app.ui.compose.DispatchLambda;
import app.logging.Log2;
import responses.BaseEvaluator;
import subscriptions.ConsumerManager;
import tasks.ServiceLambda;

/**
 * Delegates all remote callable functions of the IRequest interface to the
 * {@link ConnectionService} class.
 */
public final class ConnectionBinder extends Binder implements RemoteRequest {

    /**
     * Set once by the constructor; every handler, including the inline ones in onTransact, reads
     * its logger tag, recorder, handlers and caller from this service.
     */
    public final ConnectionService connectionService;

    public ConnectionBinder(ConnectionService connectionService) {
        this.connectionService = connectionService;
        // Registers this object as the local implementation for the descriptor, so a client in the
        // same process gets it back from queryLocalInterface and calls it directly instead of
        // going through onTransact.
        this.attachInterface(this, "net.quaritor.ixlavex.ipc.IRequest");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final XTSResponse subscribe(String uniqueId, List values) {
        // The ServiceLambda receives values before uniqueId; the 4 selects which of its behaviours
        // runs.
        return BaseEvaluator.evaluate("subscribe", new ServiceLambda(4, this.connectionService, values, uniqueId));
    }

    @Override
    public final XTSResponse getSchema() {
        // Selector 1 picks the schema query on ServiceInfoTask; the response is recorded with a
        // null uniqueId and 6 before being returned unchanged.
        XTSResponse response = BaseEvaluator.evaluate("schema", new ServiceInfoTask(this.connectionService, 1));
        LastRequestRecorder recorder = this.connectionService.xtsActionInfo;
        if (recorder == null) {
            k.j("xtsActionInfo");
        }

        LastRequestRecorder.recordLastRequest(recorder, response, null, 6);
        return response;
    }

    @Override
    public final XTSResponse disconnect(String uniqueId) {
        ExecutorService executor = Log2.executor;
        ConnectionService service = this.connectionService;
        Log2.debug(service.logTag, "disconnectACK: ");
        XTSException error;

        try {
            // lets the catch of the checked XTSException compile
            if (false) {
                throw (XTSException) null;
            }
            ConsumerDiedHandler handler = service.requestHandler;
            if (handler == null) {
                k.j("consumerLife");
            }

            // The handler is told that the consumer with this uniqueId is gone; a disconnectACK
            // response is built whether or not this throws, with any failure carried in its error.
            handler.onConsumerDied(uniqueId);
            error = null;
        } catch (XTSException e) {
            e.printStackTrace();
            // Service errors keep their own status through toXTSException; any other Throwable
            // becomes UNKNOWN with its message and class name, the same mapping each try block in
            // this class uses.
            error = e.toXTSException();
        } catch (Throwable e) {
            e.printStackTrace();
            error = new XTSException(e.getMessage(), XTSStatus.UNKNOWN, e.getClass().getName());
        }

        return new XTSResponse("disconnectACK", null, error);
    }

    @Override
    public final XTSResponse connect(Consumer consumer) {
        // Selector 13 picks the connect behaviour; consumer is null when the client's parcel flag
        // was 0, and task.a runs on the Binder thread before connectACK is returned.
        DispatchLambda task = new DispatchLambda(this.connectionService, 13, consumer);
        XTSException error;

        try {
            if (false) {
                throw (XTSException) null;
            }
            task.a();
            error = null;
        } catch (XTSException e) {
            e.printStackTrace();
            error = e.toXTSException();
        } catch (Throwable e) {
            e.printStackTrace();
            error = new XTSException(e.getMessage(), XTSStatus.UNKNOWN, e.getClass().getName());
        }

        return new XTSResponse("connectACK", null, error);
    }

    @Override
    public final Map requestData(String uniqueId, List requests) {
        ExecutorService executor = Log2.executor;
        ConnectionService service = this.connectionService;
        Log2.debug(service.logTag, "requestData");
        XTSException error;

        try {
            if (false) {
                throw (XTSException) null;
            }
            // Only the caller check is guarded here; buildResponses itself runs outside the try
            // block, so its exceptions are not converted.
            ConnectionService.verifyCaller(service);
            error = null;
        } catch (XTSException e) {
            e.printStackTrace();
            error = e.toXTSException();
        } catch (Throwable e) {
            e.printStackTrace();
            error = new XTSException(e.getMessage(), XTSStatus.UNKNOWN, e.getClass().getName());
        }

        XTSResponse response = new XTSResponse("requestData", null, error);
        if (response.getError() != null) {
            // When verification fails, buildResponses is never called; the failure response,
            // labelled requestData, is given to G_2.O and that map goes back to the client.
            return G_2.O(new i_2("requestData", response));
        } else {
            return service.buildResponses(uniqueId, requests);
        }
    }

    @Override
    public final XTSResponse init(String uniqueId, String parameters) {
        ConnectionService service = this.connectionService;
        // Mode 0 of ConsumerRequestTask handles init; transaction 5 builds the same task with mode
        // 1 for messages.
        XTSResponse response = BaseEvaluator.evaluate("init", new ConsumerRequestTask(service, uniqueId, parameters, 0));
        LastRequestRecorder recorder = service.xtsActionInfo;
        if (recorder == null) {
            k.j("xtsActionInfo");
        }

        LastRequestRecorder.recordLastRequest(recorder, response, uniqueId, 4);
        return response;
    }

    @Override
    public final XTSResponse getInfo(String uniqueId, List attributes) {
        try {
            ExecutorService executor = Log2.executor;
            ConnectionService service = this.connectionService;
            Log2.debug(service.logTag, "getInfo: ");
            // The caller's package name drives which info ServiceInfoTask reports.
            String caller = service.getCaller().getCallerPackage();
            XTSResponse response = BaseEvaluator.evaluate("getInfo", new ServiceInfoTask(service, caller));
            LastRequestRecorder recorder = service.xtsActionInfo;
            if (recorder == null) {
                k.j("xtsActionInfo");
            }

            LastRequestRecorder.recordLastRequest(recorder, response, uniqueId, 4);
            // A failed lookup is returned as is, so no attributes are fetched and the response is
            // recorded only once.
            if (response.getStatusCode() != XTSStatus.SUCCESS.getCode()) {
                return response;
            }

            // The success JSON must hold an object under value; if it does not, getJSONObject
            // throws a JSONException, handled by the outer catch.
            JSONObject json = response.toJson().getJSONObject("value");
            // Each built response is merged into the info object under its key, so an entry keyed
            // "x" adds "x" with its parsed value, replacing any info field of the same name; an
            // empty attributes list skips buildResponses entirely.
            if (!attributes.isEmpty()) {
                for (Map.Entry entry : (Set<Map.Entry>) service.buildResponses(uniqueId, attributes).entrySet()) {
                    json.put((String) entry.getKey(), ((XTSResponse) entry.getValue()).parseValue());
                }
            }

            String value;
            XTSException error;
            try {
                if (false) {
                    throw (XTSException) null;
                }
                value = json.toString();
                error = null;
            } catch (XTSException e) {
                e.printStackTrace();
                error = e.toXTSException();
                value = null;
            } catch (Throwable e) {
                e.printStackTrace();
                error = new XTSException(e.getMessage(), XTSStatus.UNKNOWN, e.getClass().getName());
                value = null;
            }

            // The merged object is serialised and recorded a second time under the same uniqueId
            // and 4, so a successful getInfo records twice.
            XTSResponse result = new XTSResponse("getInfo", value, error);
            LastRequestRecorder resultRecorder = service.xtsActionInfo;
            if (resultRecorder == null) {
                k.j("xtsActionInfo");
            }

            LastRequestRecorder.recordLastRequest(resultRecorder, result, uniqueId, 4);
            return result;
        } catch (JSONException e) {
            // getInfo does not declare JSONException, so rethrow raises it unchecked; it passes
            // uncaught out of onTransact to the Binder framework.
            throw rethrow(e);
        }
    }

    @Override
    public final XTSResponse getVersionName() {
        return BaseEvaluator.evaluate("XTSockVersionName", new ServiceInfoTask(this.connectionService, 3));
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes 1 to 16777215 are the user transaction range from FIRST_CALL_TRANSACTION to
        // LAST_CALL_TRANSACTION; the client must have written the same descriptor first, or
        // enforceInterface throws.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("net.quaritor.ixlavex.ipc.IRequest");
        }

        ConnectionService service = this.connectionService;
        switch (code) {
            case 1: {
                XTSResponse response = this.getSchema();
                reply.writeNoException();
                // The 1 tells the client a non-null parcelable follows; flag 1 is
                // PARCELABLE_WRITE_RETURN_VALUE. Every single-response case writes the reply in
                // this order.
                reply.writeInt(1);
                response.writeToParcel(reply, 1);
                return true;
            }
            case 2: {
                XTSResponse response = this.subscribe(data.readString(), data.createStringArrayList());
                reply.writeNoException();
                reply.writeInt(1);
                response.writeToParcel(reply, 1);
                return true;
            }
            case 3: {
                XTSResponse response = this.getInfo(data.readString(), data.createTypedArrayList(Request.CREATOR));
                reply.writeNoException();
                reply.writeInt(1);
                response.writeToParcel(reply, 1);
                return true;
            }
            case 4: {
                Map responses = this.requestData(data.readString(), data.createTypedArrayList(Request.CREATOR));
                reply.writeNoException();
                // The map reply is the entry count followed by each entry written by a
                // MapEntryWriter, so the client must read the count first.
                reply.writeInt(responses.size());
                responses.forEach(new MapEntryWriter(reply));
                return true;
            }
            case 5: {
                String uniqueId = data.readString();
                String message = data.readString();
                k.f(uniqueId, "uniqueId");
                k.f(message, "message");
                // Both strings are passed to the checks above before the message is run through
                // ConsumerRequestTask in mode 1.
                XTSResponse response = BaseEvaluator.evaluate("xtSockMsg", new ConsumerRequestTask(service, uniqueId, message, 1));
                reply.writeNoException();
                reply.writeInt(1);
                response.writeToParcel(reply, 1);
                return true;
            }
            case 6: {
                XTSException error;
                try {
                    if (false) {
                        throw (XTSException) null;
                    }
                    ExecutorService executor = Log2.executor;
                    Log2.debug(service.logTag, "unregisterCallBack: ");
                    // The caller is checked first, then its own package is unregistered, so a
                    // client can only remove its own registration.
                    ConnectionService.verifyCaller(service);
                    ConsumerManager manager = service.consumerManager;
                    if (manager == null) {
                        k.j("subscriptionController");
                    }

                    manager.unregister(service.getCaller().getCallerPackage());
                    error = null;
                } catch (XTSException e) {
                    e.printStackTrace();
                    error = e.toXTSException();
                } catch (Throwable e) {
                    e.printStackTrace();
                    error = new XTSException(e.getMessage(), XTSStatus.UNKNOWN, e.getClass().getName());
                }

                XTSResponse response = new XTSResponse("unregisterCallBack", null, error);
                reply.writeNoException();
                reply.writeInt(1);
                response.writeToParcel(reply, 1);
                return true;
            }
            case 7: {
                String uniqueId = data.readString();
                String parameters = data.readString();
                XTSResponse response = this.init(uniqueId, parameters);
                reply.writeNoException();
                reply.writeInt(1);
                response.writeToParcel(reply, 1);
                return true;
            }
            case 8: {
                // A leading int of 0 means no Consumer was sent, and connect receives null.
                Consumer consumer = data.readInt() != 0 ? (Consumer) Consumer.CREATOR.createFromParcel(data) : null;
                XTSResponse response = this.connect(consumer);
                reply.writeNoException();
                reply.writeInt(1);
                response.writeToParcel(reply, 1);
                return true;
            }
            case 9: {
                XTSResponse response = this.disconnect(data.readString());
                reply.writeNoException();
                reply.writeInt(1);
                response.writeToParcel(reply, 1);
                return true;
            }
            case 10: {
                ExecutorService executor = Log2.executor;
                Log2.debug(service.logTag, "isValidationEnabled: ");
                String value = null;
                XTSException error;
                try {
                    if (false) {
                        throw (XTSException) null;
                    }
                    ConnectionService.verifyCaller(service);
                    // After a passing caller check the answer is always the JSON text false; if
                    // the check fails, value stays null and only the error is sent.
                    Object wrapped = JSONObject.wrap(Boolean.FALSE);
                    value = wrapped != null ? wrapped.toString() : null;
                    error = null;
                } catch (XTSException e) {
                    e.printStackTrace();
                    error = e.toXTSException();
                } catch (Throwable e) {
                    e.printStackTrace();
                    error = new XTSException(e.getMessage(), XTSStatus.UNKNOWN, e.getClass().getName());
                }

                XTSResponse response = new XTSResponse("isValidationEnabled", value, error);
                reply.writeNoException();
                reply.writeInt(1);
                response.writeToParcel(reply, 1);
                return true;
            }
            case 11: {
                XTSResponse response = this.getVersionName();
                reply.writeNoException();
                reply.writeInt(1);
                response.writeToParcel(reply, 1);
                return true;
            }
            case 12: {
                // Selector 2 picks the version code; getVersionName uses selector 3 with the same
                // task class.
                XTSResponse response = BaseEvaluator.evaluate("XTSockVersionCode", new ServiceInfoTask(service, 2));
                reply.writeNoException();
                reply.writeInt(1);
                response.writeToParcel(reply, 1);
                return true;
            }
            // This is the IBinder.INTERFACE_TRANSACTION code; it lies outside the checked range,
            // so the descriptor is returned without an interface check.
            case 1598968902:
                reply.writeString("net.quaritor.ixlavex.ipc.IRequest");
                return true;
            default:
                // Unknown codes go to Binder, which handles system transactions such as dump or
                // ping and returns false otherwise.
                return super.onTransact(code, data, reply, flags);
        }
    }

    // Throws a checked exception that the interface method does not declare
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generics are erased, so the cast does not check anything and the original exception is
        // thrown unchanged; the RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
