/*
 * Saves the key, two intermediate values and the resume label for XtsSocketManager.connect; q
 * stores its argument, sets the label's sign bit and calls connect again with two nulls and
 * itself.
 */
package net.quaritor.talrovex.wrappers.xts;

// Suspension state of XtsSocketManager.connect
public final class ServiceContinuation extends Q4.c_2 {

    public String key;
    public Object first;
    public Object second;
    public int label;
    public Object result;
    public final XtsSocketManager service;

    public ServiceContinuation(XtsSocketManager serviceVar, Q4.c_2 completion) {
        super(completion);
        this.service = serviceVar;
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        this.label = this.label | Integer.MIN_VALUE;
        return this.service.connect(null, null, this);
    }
}
