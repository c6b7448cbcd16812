/*
 * A coroutine body that, when run, stores its FlagViewModel in the static
 * FindDeviceController.huntStateHolder; o copies it with a new continuation, and i builds that
 * copy and runs q on it at once.
 */
package lambdas;

import O4.c_2;

import Q4.i_2;

import Y4.n_2;

import Z4.k;

import app.finddevice.FindDeviceController;

import logger.LoggerHolder;

import r6.u_2;

import s2.h0_2;

import app.finder.FlagViewModel;

public final class RegisterListenerCoroutine extends i_2 implements n_2 {

    public final FlagViewModel listener;

    public RegisterListenerCoroutine(FlagViewModel flagViewModel, c_2 continuation) {
        super(2, continuation);
        this.listener = flagViewModel;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        RegisterListenerCoroutine registerListenerCoroutine = (RegisterListenerCoroutine) o((c_2) obj2, (u_2) obj);
        K4.u_2 unit = K4.u_2.a;
        registerListenerCoroutine.q(unit);
        return unit;
    }

    @Override
    public final c_2 o(c_2 continuation, Object obj) {
        return new RegisterListenerCoroutine(this.listener, continuation);
    }

    @Override
    public final Object q(Object obj) {
        P4.a_2 coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        h0_2.Z(obj);
        LoggerHolder loggerHolder = FindDeviceController.log;
        FlagViewModel flagViewModel = this.listener;
        k.f(flagViewModel, "listener");
        // A static slot shared by all callers: each run replaces whatever holder an earlier run
        // stored, so the last one wins.
        FindDeviceController.huntStateHolder = flagViewModel;
        return K4.u_2.a;
    }
}
