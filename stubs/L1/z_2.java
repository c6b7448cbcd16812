// Stands in for androidx.emoji2.text.EmojiSpan (R8 name L1.z_2), the span EmojiSpanHelper looks
// for in an Editable. The real class cannot be subclassed from here (package-private
// constructor); the program makes no emoji spans, so this name only serves the lookup's type.
package L1;

public abstract class z_2 extends android.text.style.ReplacementSpan {
}
