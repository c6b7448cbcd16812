/*
 * Message type 251 whose body is a 16-bit payload type followed by the destination string. The
 * payload type is kept in payloadTypeProperty and must be set before serializeBody is called.
 */
package app.comm;

import app.binary.BinaryBuffer;
import format.JsFormatter;

public final class CommMuxDestinationOnlyMessage extends CommDestinationMessage {
    public static final g5.v_2[] delegatedProperties;
    public final Ka.m_2 payloadTypeProperty = new Ka.m_2(29, false);

    static {
        Z4.n_2 reference = new Z4.n_2(CommMuxDestinationOnlyMessage.class, "payloadType", "getPayloadType()S", 0);
        delegatedProperties = new g5.v_2[]{Z4.w_2.a.e(reference)};
    }

    public CommMuxDestinationOnlyMessage() {
        super(251);
    }

    @Override
    public final boolean deserializeBody(BinaryBuffer buf) {
        // With version 1, two bytes form the value in the buffer's byte order, e.g. 0x01 then 0x02
        // give 258 big-endian or 513 little-endian; other versions read a varint.
        int payloadType;
        if (buf.version == 1) {
            int first = buf.readByte() & 255;
            int second = buf.readByte() & 255;
            payloadType = buf.bigEndian ? first * 256 + second & 0xffff : second * 256 + first & 0xffff;
        } else {
            payloadType = buf.readVarInt();
        }
        Short value = (short) payloadType;
        this.payloadTypeProperty.c = value;
        this.destination = buf.readString();
        return true;
    }

    @Override
    public final boolean serializeBody(BinaryBuffer buf) {
        g5.c_2 prop = delegatedProperties[0];
        Short value = (Short) this.payloadTypeProperty.c;
        // An unset payload type throws IllegalStateException naming the property from
        // delegatedProperties; a null destination also ends in a throw.
        if (value == null) {
            throw new IllegalStateException("Property " + prop.getName() + " should be initialized before get.");
        }
        buf.writeShort(value.shortValue());
        String str = this.destination;
        if (str == null) {
            Z4.k.j("destination");
            throw null;
        }
        buf.writeString(str);
        return true;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CommMuxDestinationOnly(destination='");
        String str = this.destination;
        if (str != null) {
            return JsFormatter.append(sb, str, "'})");
        }
        Z4.k.j("destination");
        throw null;
    }
}
