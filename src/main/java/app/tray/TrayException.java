/*
 * Checked exception carrying a message, with or without a cause Throwable.
 */
package app.tray;

public class TrayException extends Exception {

    public TrayException(String text, Throwable exception) {
        super(text, exception);
    }

    public TrayException(String text) {
        super(text);
    }
}
