/*
 * Resumes MabsBatteryController.sendFixedTelmeTia: q stores the value, sets bit 31 of flags and
 * calls it with itself, returning COROUTINE_SUSPENDED unchanged and otherwise wrapping the result
 * in a new K4.l_2.
 */
package app.dds;

import app.map.semaphore.ConfigSource;

public final class SuspendCoroutine extends Q4.c_2 {
    public Object input;
    public int flags;
    public MabsBatteryController helper;
    public Integer id;
    public ConfigSource request;

    public SuspendCoroutine(O4.c_2 params) {
        super(params);
    }

    @Override
    public final Object q(Object result) {
        input = result;
        flags |= Integer.MIN_VALUE;
        Object obj = MabsBatteryController.sendFixedTelmeTia(this);
        if (obj == P4.a_2.COROUTINE_SUSPENDED) return obj;
        return new K4.l_2(obj);
    }
}
