// Stands in for an R8-merged library class (R8 name s1.d_2) whose static a is read only to make
// sure the class is initialised before a glyph check (emoji2's PaintCompat path). Holds no value.
package s1;

public final class d_2 {
    public static int a;

    private d_2() {
    }
}
