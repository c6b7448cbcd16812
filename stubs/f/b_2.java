// Stands for androidx.activity.compose.ComponentActivityKt (R8 name f.b_2): a = setContent with no
// parent composition; the content is the real ComposableLambda inside Z.c_2.
package f;

import androidx.activity.compose.ComponentActivityKt;

public final class b_2 {
    private b_2() {
    }

    @SuppressWarnings("unchecked")
    public static void a(e.k activity, Z.c_2 content) {
        ComponentActivityKt.setContent(
                activity.a, null, (kotlin.jvm.functions.Function2) content.lambda);
    }
}
