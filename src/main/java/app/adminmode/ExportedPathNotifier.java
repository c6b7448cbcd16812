/*
 * Takes the path of a copied debug report and derives a display text from it and the external
 * storage directory path. It logs that text at info level and passes it to SharingUi.emitEvent
 * along with two fixed ints.
 */
package app.adminmode;

import android.os.Environment;

import net.quaritor.talrovex.DebugActivity;

import org.slf4j.Logger;

import app.ui.lazy.SharingUi;

/**
 * Logs and shows the path of the copied report relative to the external storage root.
 *
 * @param reportPath the path of the copied report
 * @param activity   the DebugActivity instance
 */
public final class ExportedPathNotifier extends Q4.i_2 implements Y4.n_2 {

    public final DebugActivity activity;
    public final String reportPath;

    public ExportedPathNotifier(O4.c_2 continuation, String str, DebugActivity debugActivity) {
        super(2, continuation);
        this.reportPath = str;
        this.activity = debugActivity;
    }

    @Override
    public final Object i(Object scope, Object continuation) {
        // Builds a fresh instance through o and runs its q with K4.u_2.a, so each call works on
        // its own copy of the report path and activity.
        return ((ExportedPathNotifier) o((O4.c_2) continuation, (r6.u_2) scope)).q(K4.u_2.a);
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object value) {
        return new ExportedPathNotifier(continuation, this.reportPath, this.activity);
    }

    @Override
    public final Object q(Object result) {
        String path = Environment.getExternalStorageDirectory().getPath();
        // The report path, the storage root path and an empty string go to p6.q_2.a0, and its
        // result is the text that is both logged and emitted.
        final String strReplacePrefix = p6.q_2.a0(this.reportPath, path, "");
        Logger logger = (Logger) this.activity.logger.logger;
        // The check avoids building the message string when info logging is off.
        if (logger.isInfoEnabled()) {
            logger.info("Debug report has been copied to " + strReplacePrefix);
        }
        SharingUi.emitEvent(2131820694, 2131820668, strReplacePrefix);
        return K4.u_2.a;
    }
}
