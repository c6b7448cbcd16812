package responses;

import net.quaritor.ixlavex.error.XTSException;
import net.quaritor.ixlavex.error.XTSStatus;
import net.quaritor.ixlavex.ipc.model.XTSResponse;

/**
 * Runs one binder call of the XT socket and wraps its outcome as the response under the call's key.
 */
public final class BaseEvaluator {
    private BaseEvaluator() {
    }

    /**
     * The call's value (a JSON text or null) becomes the response value. An XTSException becomes
     * the response error as it is; any other failure becomes an UNKNOWN error named by its class.
     */
    public static XTSResponse evaluate(String key, Y4.a_2 call) {
        try {
            // lets the catch of the checked XTSException compile: a() throws it undeclared
            if (false) {
                throw (XTSException) null;
            }
            Object value = call.a();
            return new XTSResponse(key, value == null ? null : value.toString(), null);
        } catch (XTSException e) {
            e.printStackTrace();
            return new XTSResponse(key, null, e.toXTSException());
        } catch (Throwable e) {
            e.printStackTrace();
            return new XTSResponse(key, null, new XTSException(e.getMessage(), XTSStatus.UNKNOWN, e.getClass().getName()));
        }
    }
}
