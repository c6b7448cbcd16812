// Stands for kotlin.jvm.internal.Lambda (R8 name Z4.m_2): the base of compiled lambdas, with their
// arity.
package Z4;

public abstract class m_2 extends kotlin.jvm.internal.Lambda {
    public m_2(int arity) {
        super(arity);
    }
}
