// Stands in for ConstraintLayout's ConstraintWidgetContainer (R8 name i1.e_2): E = layout.
// Only LayoutHelper's merged measure branch uses it; constraint layout is not in the build.
package i1;

public class e_2 extends d_2 {
    public void E() {
        throw new UnsupportedOperationException("ConstraintWidgetContainer: library not in the build");
    }
}
