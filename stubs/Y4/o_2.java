// Stands in for kotlin.jvm.functions.Function3 (R8 name Y4.o_2).
package Y4;

public interface o_2 extends kotlin.jvm.functions.Function3 {
}
