// Stands in for androidx.emoji2.text.TypefaceEmojiRasterizer (R8 name L1.y_2): c = the cached
// glyph-check flags, b() = its flatbuffer metadata item (Item: a = __offset, e = the byte buffer,
// b = the table position). Only EmojiSpanHelper's emoji branches read it, which the program
// never reaches.
package L1;

public class y_2 {
    public int c;

    public Item b() {
        throw new UnsupportedOperationException("TypefaceEmojiRasterizer: not reached");
    }

    /** The metadata item table; callers name it only through var. */
    public static class Item {
        public Object e;
        public int b;

        public int a(int vtableOffset) {
            throw new UnsupportedOperationException("MetadataItem: not reached");
        }
    }
}
