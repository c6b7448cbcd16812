/*
 * Base for message types that carry a leading version byte; the type code goes to CommMessage.
 */
package app.telemetry;

import app.comm.CommMessage;

public abstract class CookedMessage extends CommMessage {
    public byte version;

    public CookedMessage(int i) {
        super(i);
    }
}
