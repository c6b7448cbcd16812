// Stands for kotlin.jvm.internal.Lambda (runtime.FunctionBase): the base of compiled lambdas, with
// their arity.
package runtime;

public abstract class FunctionBase<R> extends kotlin.jvm.internal.Lambda<R> {
    public FunctionBase(int arity) {
        super(arity);
    }
}
