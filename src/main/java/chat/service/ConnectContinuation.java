/*
 * Saved state for a suspended ChatServiceManager.applyServiceState call, holding its mutex, two
 * flags and a value. q records the result, sets the sign bit of label and re-enters
 * applyServiceState with itself.
 */
package chat.service;

public final class ConnectContinuation extends Q4.c_2 {
    public Object result;
    public int label;
    public Object savedValue;
    public A6.e_2 mutex;
    public boolean firstFlag;
    public boolean secondFlag;
    public final ChatServiceManager owner;

    public ConnectContinuation(ChatServiceManager owner, Q4.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object q(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return owner.applyServiceState(false, false, this);
    }
}
