// Stands for a boxed Compose value class packed in a long (R8 name a1.l_2; a = the packed value,
// its high 32 bits the first int, as in IntSize and IntOffset). Only StateUpdater's kind 1, which
// nothing built reaches, reads it.
package a1;

public final class l_2 {
    public final long a;

    public l_2(long a) {
        this.a = a;
    }
}
