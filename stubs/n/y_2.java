// Stands in for androidx.core.content.res.ResourcesCompat.FontCallback (R8 name n.y_2).
package n;

import androidx.core.content.res.ResourcesCompat;

public abstract class y_2 extends ResourcesCompat.FontCallback {
}
