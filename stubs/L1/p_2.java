// Stands in for emoji2's EmojiProcessor.EmojiProcessCallback (R8 name L1.p_2): m = handleEmoji,
// d = getResult.
package L1;

public interface p_2 {
    boolean m(CharSequence sequence, int start, int end, y_2 metadata);

    Object d();
}
