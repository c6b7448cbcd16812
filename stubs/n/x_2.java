// R8's outlined string concatenation (R8 name n.x_2): f = the text, then the number.
package n;

public final class x_2 {
    private x_2() {
    }

    public static String f(int value, String text) {
        return text + value;
    }
}
