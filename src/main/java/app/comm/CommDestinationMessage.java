/*
 * Base for message types whose body carries a destination string, filled in by each subclass.
 */
package app.comm;

public abstract class CommDestinationMessage extends CommMessage {
    public String destination;

    public CommDestinationMessage(int messageType) {
        super(messageType);
    }
}
