/*
 * Immutable holder that keeps a members object, a descriptor and a provider together.
 */
package types;

public final class TypeBundle {

    public final h6.c_2 members;

    public final y5.u_2 descriptor;

    public final p5.Q_2 provider;

    public TypeBundle(h6.c_2 members,
                      y5.u_2 descriptor,
                      p5.Q_2 provider) {
        this.members = members;
        this.descriptor = descriptor;
        this.provider = provider;
    }
}
