/*
 * Turns a level, an accuracy and a triple into the finder UI state. Each invoke builds a new
 * instance holding the three inputs and runs q at once. q passes level, accuracy and the triple's
 * third element, as a double, to FinderViewModel.createUiState.
 */
package app.finder;

import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function4;

public final class ArrowValueCoroutine extends Q4.i_2 implements Function4 {
    public int level;
    public double accuracy;
    public Triple pair;
    public final FinderViewModel outer;

    public ArrowValueCoroutine(FinderViewModel outer, Continuation continuation) {
        super(4, continuation);
        this.outer = outer;
    }

    /**
     * A failed result is rethrown before any state is built. The triple's third element must be a
     * Number, or the cast fails.
     */
    @Override
    public final Object q(Object result) {
        ResultKt.throwOnFailure(result);
        return FinderViewModel.createUiState(this.level, this.accuracy, ((Number) this.pair.getThird()).doubleValue());
    }

    @Override
    public final Object invoke(Object first, Object second, Object third, Object continuation) {
        int levelValue = ((Number) first).intValue();
        double accuracyValue = ((Number) second).doubleValue();
        Triple triple = (Triple) third;
        Continuation completion = (Continuation) continuation;
        // Each call gets its own instance, so repeated calls never share level, accuracy or pair.
        ArrowValueCoroutine coroutine = new ArrowValueCoroutine(this.outer, completion);
        coroutine.level = levelValue;
        coroutine.accuracy = accuracyValue;
        coroutine.pair = triple;
        return coroutine.q(Unit.INSTANCE);
    }
}
