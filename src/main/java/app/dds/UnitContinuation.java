/*
 * Resumes ConfigApplier.applyConfiguration2: q stores the value, sets bit 31 of flags and calls it
 * with itself; count and state persist between calls.
 */
package app.dds;

public final class UnitContinuation extends Q4.c_2 {
    public Object input;
    public int flags;
    public int count;
    public ConfigApplier state;

    public UnitContinuation(O4.c_2 params) {
        super(params);
    }

    @Override
    public final Object q(Object result) {
        input = result;
        flags |= Integer.MIN_VALUE;
        return ConfigApplier.applyConfiguration2(this);
    }
}
