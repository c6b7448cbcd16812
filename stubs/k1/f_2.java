// Stands in for ConstraintLayout's BasicMeasure.Measurer (R8 name k1.f_2): a = measure.
// Only LayoutHelper's merged measure branch calls it; constraint layout is not in the build.
package k1;

public interface f_2 {
    void a(i1.d_2 widget, j1.b_2 measure);
}
