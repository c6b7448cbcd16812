// Stands in for ConstraintLayout's BasicMeasure.Measure (R8 name j1.b_2): a/b = horizontal and
// vertical behaviour, c/d = width/height asked, e/f = measured width/height, g = baseline,
// h = has baseline, i = measured again, j = measure strategy. Plain fields as in the library.
package j1;

public class b_2 {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;
    public int g;
    public boolean h;
    public boolean i;
    public boolean j;
}
