// Stands in for emoji2's span factory R8 named R3.e_2; EmojiSpanHelper's emoji form only holds it.
package R3;

public interface e_2 {
}
