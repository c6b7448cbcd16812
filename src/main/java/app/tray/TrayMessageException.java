/*
 * Final TrayException built from a message alone, with no cause.
 */
package app.tray;

public final class TrayMessageException extends TrayException {

    public TrayMessageException(String msg) {
        super(msg);
    }
}
