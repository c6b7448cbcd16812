// Stands for kotlin.jvm.functions.Function0 (functions.PublicKeyProvider): invoke() with no
// argument.
package functions;

public interface PublicKeyProvider<R> extends kotlin.jvm.functions.Function0<R> {
}
