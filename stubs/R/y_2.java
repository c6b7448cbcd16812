// Stands for androidx.compose.runtime.CompositionLocal (R8 name R.y_2): the real local, and the
// step that turns its value into the stand-in the Java casts it to (read by R.o_2.k).
package R;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocal;

import kotlin.jvm.functions.Function1;

public class y_2 {
    public final CompositionLocal<?> local;
    private final Function1<Object, Object> map;

    public y_2(CompositionLocal<?> local, Function1<Object, Object> map) {
        this.local = local;
        this.map = map;
    }

    public Object read(Composer composer) {
        return map.invoke(composer.consume(local));
    }
}
