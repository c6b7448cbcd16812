// Stands for androidx.core.content.ContextCompat under an invented readable name (app.theme):
// receiverFlags = obtainAndCheckReceiverPermission, the permission a not-exported receiver is
// registered with below API 33 (package-private in the library, so it is reached reflectively).
package app.theme;

import android.content.Context;
import androidx.core.content.ContextCompat;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ColorStateListHelper {
    private ColorStateListHelper() {
    }

    public static String receiverFlags(Context context) {
        try {
            Method method = ContextCompat.class.getDeclaredMethod("obtainAndCheckReceiverPermission", Context.class);
            method.setAccessible(true);
            return (String) method.invoke(null, context);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
