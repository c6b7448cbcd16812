/*
 * Message without a body: both body methods read and write nothing and report success, so only the
 * type code given to the constructor sets it apart.
 */
package app.telemetry;

import app.binary.BinaryBuffer;
import app.comm.CommMessage;

public final class EmptyMessage extends CommMessage {
    @Override // app.comm.CommMessage
    public final boolean deserializeBody(BinaryBuffer binaryBuffer) {
        return true;
    }

    @Override // app.comm.CommMessage
    public final boolean serializeBody(BinaryBuffer binaryBuffer) {
        return true;
    }

    public EmptyMessage(int i) {
        super(i);
    }
}
