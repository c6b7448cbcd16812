// Stands for kotlin.jvm.internal.Ref.LongRef (R8 name Z4.v_2): b = element, a long a lambda changes.
package Z4;

public final class v_2 {
    public long b;
}
