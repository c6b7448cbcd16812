// Stands in for kotlin.coroutines.intrinsics.CoroutineSingletons (R8 name P4.a_2); the marker of
// a suspended call.
package P4;

public final class a_2 {
    public static final Object COROUTINE_SUSPENDED = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();

    private a_2() {
    }
}
