/*
 * Holds two shared constants: a logger created for LogContract through TalroVexUtils and a parsed
 * content URI.
 */
package app.logs;

import android.net.Uri;

import net.quaritor.talrovex.utils.TalroVexUtils;

public abstract class LogContract {
    public static final logging.LoggerHolder logger = TalroVexUtils.createLogger(LogContract.class);
    public static final Uri logsUri = Uri.parse("content://net.quaritor.sabhalib.logs/0");
}
