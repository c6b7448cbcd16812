// Stands in for ConstraintLayout's ConstraintWidget (R8 name i1.d_2) with the members
// LayoutHelper's merged measure branch touches: c0 = dimension behaviours, l() = width,
// i() = height, L_3 = dimension ratio, l = resolved match constraints, y/v = set width/height,
// w = has baseline, P = baseline distance, Q/R = minimum width/height. The program never reaches
// that branch, so constraint layout is not brought in and the setters only throw.
package i1;

public class d_2 {
    public int[] c0 = new int[2];
    public float L_3;
    public int[] l = new int[2];
    public boolean w;
    public int P;
    public int Q;
    public int R;

    public int l() {
        throw new UnsupportedOperationException("ConstraintWidget: library not in the build");
    }

    public int i() {
        throw new UnsupportedOperationException("ConstraintWidget: library not in the build");
    }

    public void y(int width) {
        throw new UnsupportedOperationException("ConstraintWidget: library not in the build");
    }

    public void v(int height) {
        throw new UnsupportedOperationException("ConstraintWidget: library not in the build");
    }
}
