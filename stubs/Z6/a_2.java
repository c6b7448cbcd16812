// Stands for the R8-merged string helper Z6.a_2: u = the two strings concatenated.
package Z6;

public final class a_2 {
    private a_2() {
    }

    public static String u(String first, String second) {
        return first + second;
    }
}
