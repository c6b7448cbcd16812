// Stands in for the soft-keyboard helper Compose builds over a view (R8 name B.x_2); only
// AttributeResolver's view form makes one, which the program never reaches. It only holds the view.
package B;

import android.view.View;

public final class x_2 {
    public final View view;

    public x_2(View view) {
        this.view = view;
    }
}
