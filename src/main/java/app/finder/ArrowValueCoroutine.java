package app.finder;

import lib.base.Unit;
import lib.base.ValueTriple;
import lib.coroutines.Continuation;
import lib.functions.SuspendFunction4;
import lib.suspend.SuspendLambda;
import support.ResultChecks;

public final class ArrowValueCoroutine extends SuspendLambda implements SuspendFunction4 {
    public int level;
    public double accuracy;
    public ValueTriple pair;
    public final FinderViewModel outer;

    public ArrowValueCoroutine(FinderViewModel outer, Continuation continuation) {
        super(4, continuation);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultChecks.throwOnFailure(result);
        return FinderViewModel.createUiState(this.level, this.accuracy, ((Number) this.pair.third).doubleValue());
    }

    @Override
    public final Object invoke(Object first, Object second, Object third, Object continuation) {
        int levelValue = ((Number) first).intValue();
        double accuracyValue = ((Number) second).doubleValue();
        ValueTriple triple = (ValueTriple) third;
        Continuation completion = (Continuation) continuation;
        ArrowValueCoroutine coroutine = new ArrowValueCoroutine(this.outer, completion);
        coroutine.level = levelValue;
        coroutine.accuracy = accuracyValue;
        coroutine.pair = triple;
        return coroutine.invokeSuspend(Unit.INSTANCE);
    }
}
