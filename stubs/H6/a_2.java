// Stands in for kotlin.io.CloseableKt (R8 name H6.a_2): s = closeFinally; l = kotlin.text's
// appendElement (the element's text, through transform when one is given). R8 merged more into
// this name: D = Tray's content uri for a preference file, h = BouncyCastle's digest name; only
// branches the program never reaches call those (Tray is not in the build), so they only throw.
// g = the login's text field (value, label, onValueChange, modifier, a flag taken as "password":
// material3's OutlinedTextField with the label, single line, masked when the flag is set).
package H6;

import android.content.Context;
import android.net.Uri;

import java.io.Closeable;

public final class a_2 {
    private a_2() {
    }

    public static void s(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }

    public static Uri D(Context context, String name) {
        throw new UnsupportedOperationException("Tray content uri: library not in the build");
    }

    public static String h(o9.E_2 digest) {
        throw new UnsupportedOperationException("digest name: not reached");
    }

    public static void l(Appendable builder, Object element, kotlin.jvm.functions.Function1 transform) {
        try {
            if (transform != null) {
                builder.append((CharSequence) transform.invoke(element));
            } else if (element == null || element instanceof CharSequence) {
                builder.append((CharSequence) element);
            } else if (element instanceof Character) {
                builder.append((Character) element);
            } else {
                builder.append(element.toString());
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public static void g(String value, String label, Y4.k onValueChange, d0.p_2 modifier, boolean password,
            R.o_2 composer, int changed, int changed1) {
        Y4.n_2 labelText = (c, f) -> {
            O.n0_2.b(label, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, (R.o_2) c, 0, 0, 0x1FFFE);
            return K4.u_2.a;
        };
        androidx.compose.ui.text.input.VisualTransformation transformation = password
                ? new androidx.compose.ui.text.input.PasswordVisualTransformation()
                : androidx.compose.ui.text.input.VisualTransformation.Companion.getNone();
        // Given: value 0, onValueChange 1, modifier 2, label 6, visualTransformation 14, singleLine 17.
        int defaults = ((1 << 23) - 1) & ~(1 | 2 | 4 | 1 << 6 | 1 << 14 | 1 << 17);
        androidx.compose.material3.OutlinedTextFieldKt.OutlinedTextField(value, (kotlin.jvm.functions.Function1) onValueChange, d0.p_2.real(modifier),
                false, false, null, (kotlin.jvm.functions.Function2) Z.d_2.e(-1, labelText, composer).lambda, null, null, null, null, null, null, false,
                transformation, null, null, true, 0, 0, null, null, null, R.o_2.unwrap(composer), 0, 0, 0, defaults);
    }
}
