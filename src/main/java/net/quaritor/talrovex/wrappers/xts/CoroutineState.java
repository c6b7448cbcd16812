/*
 * Carries locals and a resume label for XtsSocketSession.connect; q saves its argument in result
 * and re-enters connect with itself as the last argument.
 */
package net.quaritor.talrovex.wrappers.xts;

// Suspension state of XtsSocketSession.connect
public final class CoroutineState extends Q4.c_2 {

    public XtsSocketSession helper;
    public int label;
    public Object result;
    public EventStatus source;
    public XtsSocketSession target;
    public final XtsSocketSession function;

    public CoroutineState(XtsSocketSession functionVar, Q4.c_2 completion) {
        super(completion);
        this.function = functionVar;
    }

    @Override
    public final Object q(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only the sign bit and keeps the low label bits intact.
        this.label = this.label | Integer.MIN_VALUE;
        return this.function.connect(null, this);
    }
}
