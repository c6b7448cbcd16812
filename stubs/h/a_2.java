// Stands in for androidx.activity.result.ActivityResultCallback (R8 name h.a_2): a =
// onActivityResult.
package h;

import androidx.activity.result.ActivityResultCallback;

public interface a_2 extends ActivityResultCallback<Object> {
    void a(Object result);

    @Override
    default void onActivityResult(Object result) {
        a(result);
    }
}
