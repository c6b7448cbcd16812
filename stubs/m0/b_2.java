// Stands in for a Compose state object R8 named m0.b_2 whose record b holds four values
// (a, b, c, d); EmojiSpanHelper's scope form reads and writes them. Record is named here only,
// the callers reach it through the field.
package m0;

public class b_2 {
    public final Record b = new Record();

    public static class Record {
        public a1.c_2 a;
        public a1.m_2 b;
        public k0.n_2 c;
        public long d;
    }
}
