// R8's outlined string concatenations (R8 name A5.f_2): l appends the number and the text to the
// builder; h is the text, the first number, the middle text, the second number.
package A5;

public final class f_2 {
    private f_2() {
    }

    public static String l(StringBuilder builder, int value, String text) {
        return builder.append(value).append(text).toString();
    }

    public static String h(String text, int first, int second, String middle) {
        return text + first + middle + second;
    }
}
