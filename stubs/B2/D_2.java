// Stands in for kotlin.NoWhenBranchMatchedException (R8 name B2.D_2).
package B2;

public class D_2 extends kotlin.NoWhenBranchMatchedException {
    public D_2(int unused) {
        super();
    }
}
