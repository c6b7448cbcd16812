/*
 * Final UnreachableBranchException subtype, built either from a message or from a wrapped
 * Throwable.
 */
package app.tray;

import bidi.UnreachableBranchException;

public final class TrayWrappedException extends UnreachableBranchException {

    public TrayWrappedException(String msg) {
        super(msg);
    }

    public TrayWrappedException(Throwable throwable) {
        super(throwable);
    }
}
