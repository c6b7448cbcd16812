/*
 * Suspend block that hands a new LocationFetcher for the captured SharedStateViewModel to r6.x_2.s
 * and completes with Unit right away. The scope it uses is the one Q_2.j returns for that view
 * model, not the receiver scope handed to i.
 */
package app.device.ui;

import Q4.SuspendLambda;
import K4.Unit;
import O4.Continuation;
import P4.CoroutineSingletons;
import androidx.lifecycle.Q_2;
import app.finder.LocationFetcher;
import app.finder.SharedStateViewModel;
import r6.CoroutineScope;
import s2.h0_2;

public final class LoadDataCoroutine extends SuspendLambda implements Y4.n_2 {
    public final SharedStateViewModel viewModel;

    public LoadDataCoroutine(SharedStateViewModel sharedStateViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = sharedStateViewModel;
    }

    @Override
    public final Object i(Object receiver, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) receiver;
        // i builds a fresh copy through o for the given continuation, runs it at once, and returns
        // Unit.
        LoadDataCoroutine loadDataCoroutine = (LoadDataCoroutine) o((Continuation) completion, coroutineScope);
        Unit unit = Unit.INSTANCE;
        loadDataCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation o(Continuation continuation, Object value) {
        // Every copy shares the same view model, so each run hands another new LocationFetcher for
        // it to r6.x_2.s.
        return new LoadDataCoroutine(viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        h0_2.Z(result);
        SharedStateViewModel sharedStateViewModel = this.viewModel;

        // Launches the location fetch in the view model's own scope.
        r6.x_2.s(Q_2.j(sharedStateViewModel), null, new LocationFetcher(sharedStateViewModel, null), 3);

        return Unit.INSTANCE;
    }
}
