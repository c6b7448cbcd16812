// Stands in for a library class R8 named q.s_2, built with a capacity by DataHolder2's int form.
package q;

public class s_2 {
    public final int capacity;

    public s_2(int capacity) {
        this.capacity = capacity;
    }
}
