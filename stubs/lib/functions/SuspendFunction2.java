// Stands for kotlin.jvm.functions.Function2 (a suspend block's receiver and continuation) under an
// invented readable name (lib.functions): it is that type.
package lib.functions;

public interface SuspendFunction2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
