/*
 * Fills fArr with a matrix that maps a view's local coordinates into its window.
 * transformMatrixToGlobal gives a view-to-screen matrix, and the offset between the root view's
 * window and screen positions then moves it into window space before l_2.p writes it out. The
 * Matrix and the int array are fields reused by every call.
 */
package app.ui;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;
import k0.l_2;

public final class ViewLocationMapper implements MatrixCalculator {
    public final Matrix matrix = new Matrix();
    public final int[] location = new int[2];

    @Override
    public void calculateMatrix(View view, float[] fArr) {
        Matrix matrix = this.matrix;
        matrix.reset();
        view.transformMatrixToGlobal(matrix);
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            View view2 = (View) parent;
            parent = view2.getParent();
            view = view2;
        }
        int[] iArr = this.location;
        view.getLocationOnScreen(iArr);
        int i = iArr[0];
        int i2 = iArr[1];
        view.getLocationInWindow(iArr);
        // For example, a root at screen (0, 80) and window (0, 0) shifts the matrix by (0, -80).
        matrix.postTranslate(iArr[0] - i, iArr[1] - i2);
        l_2.p(matrix, fArr);
    }
}
