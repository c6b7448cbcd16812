// Stands in for an emoji2 EmojiProcessCallback built over a string (R8 name L1.r_2); only
// EmojiSpanHelper's emoji form, which the program never reaches, makes one.
package L1;

public class r_2 implements p_2 {
    public final String sequence;
    public final int kind;

    public r_2(String sequence, int kind) {
        this.sequence = sequence;
        this.kind = kind;
    }

    @Override
    public boolean m(CharSequence sequence, int start, int end, y_2 metadata) {
        throw new UnsupportedOperationException("emoji callback: not reached");
    }

    @Override
    public Object d() {
        throw new UnsupportedOperationException("emoji callback: not reached");
    }
}
