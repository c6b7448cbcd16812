/*
 * Suspend block that shows a short toast with a fixed string resource, using the application held
 * in ComposeSupport.application as its Context. i builds a copy through o and runs it at once, and
 * the block never suspends.
 */
package app.device.ui;

import android.widget.Toast;
import Q4.SuspendLambda;
import K4.Unit;
import O4.Continuation;
import P4.CoroutineSingletons;
import net.quaritor.talrovex.TalroVexApplication;
import r6.CoroutineScope;
import s2.h0_2;
import app.ui.support.ComposeSupport;

public final class ShowToastCoroutine extends SuspendLambda implements Y4.n_2 {

    public ShowToastCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object i(Object receiver, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) receiver;
        ShowToastCoroutine showToastCoroutine = (ShowToastCoroutine) o((Continuation) completion, coroutineScope);
        Unit unit = Unit.INSTANCE;
        showToastCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation o(Continuation continuation, Object value) {
        // Copies are always made with arity 2, whatever arity the instance itself was built with.
        return new ShowToastCoroutine(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        h0_2.Z(result);
        TalroVexApplication talroVexApplication = ComposeSupport.application;
        // The application must have been set. Otherwise Z4.k.j is called with "instance" and a
        // null is thrown, which fails the coroutine.
        if (talroVexApplication != null) {
            // Duration 0 is Toast.LENGTH_SHORT, and the text is given by its resource id.
            Toast.makeText(talroVexApplication, 2131820720, 0).show();
            return Unit.INSTANCE;
        }
        Z4.k.j("instance");
        throw null;
    }
}
