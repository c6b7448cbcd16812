// Stands in for emoji2's EmojiProcessor.ProcessorSm (R8 name L1.s_2): c = state, x = current
// node, y = flushed node, e = depth, d = last code point, reset(), c() = single code point in
// emoji presentation. Only EmojiSpanHelper's match walk uses it, which the program never reaches.
package L1;

public class s_2 {
    public int c;
    public Object x;
    public Object y;
    public int e;
    public int d;

    public s_2(v_2 root) {
        this.x = root;
    }

    public void reset() {
        throw new UnsupportedOperationException("ProcessorSm: not reached");
    }

    public boolean c() {
        throw new UnsupportedOperationException("ProcessorSm: not reached");
    }
}
