/*
 * A coroutine body holding a tag string: o copies it with a new continuation, i builds that copy
 * and runs q on it at once, and q passes the tag to i8.a_2.a.i and returns K4.u_2.a.
 */
package lambdas;

import O4.c_2;

import Q4.i_2;

import Y4.n_2;

import r6.u_2;

import s2.h0_2;

public final class LogTagCoroutine extends i_2 implements n_2 {

    public final String tag;

    public LogTagCoroutine(String str, c_2 continuation) {
        super(2, continuation);
        this.tag = str;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        LogTagCoroutine logTagCoroutine = (LogTagCoroutine) o((c_2) obj2, (u_2) obj);
        K4.u_2 unit = K4.u_2.a;
        logTagCoroutine.q(unit);
        return unit;
    }

    @Override
    public final c_2 o(c_2 continuation, Object obj) {
        return new LogTagCoroutine(this.tag, continuation);
    }

    @Override
    public final Object q(Object obj) {
        P4.a_2 coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        h0_2.Z(obj);
        String str = this.tag;
        i8.a_2.a.i(str);
        return K4.u_2.a;
    }
}
