// Stands in for androidx.emoji2.text.DefaultGlyphChecker (R8 name L1.d_2): b = the shared
// StringBuilder per thread, a = the paint asked hasGlyph.
package L1;

import android.text.TextPaint;

public class d_2 {
    public static final ThreadLocal b = new ThreadLocal();
    public final TextPaint a = new TextPaint();
}
