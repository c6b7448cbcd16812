/*
 * Resumption object for ServiceRequest.execute, built like SuspendWrapper. q keeps the resumed
 * value, sets bit 31 of state and calls execute again, passing itself.
 */
package app.liveview;

import service.ServiceRequest;

public final class ContinuationWrapper extends Q4.c_2 {
    public Object result;
    public int state;
    public final ServiceRequest delegate;

    public ContinuationWrapper(ServiceRequest serviceRequest, O4.c_2 continuation) {
        super(continuation);
        this.delegate = serviceRequest;
    }

    @Override
    public final Object q(Object obj) {
        result = obj;
        state |= ((-1) << 31);
        return delegate.execute(null, this);
    }
}
