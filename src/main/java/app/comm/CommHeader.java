/*
 * Parses and writes the header that comes before every message body, in one of two layouts chosen
 * by the magic byte. With -43 the fields follow in a fixed order; with -48 the layout is compact,
 * and flag bits say which optional fields follow. Both layouts start with the total message size.
 * CommMessage calls deserialize before reading a body and serialize after filling in the fields,
 * and each method sets the buffer's version so later reads use the matching encoding.
 */
package app.comm;

import app.binary.BinaryBuffer;

public final class CommHeader {
    public int messageSize;
    public int messageType;
    public int sequenceId;
    public int channel;
    public int flags;
    public int option;
    public int sessionId;
    public int bodySize;
    public int checksum;
    public byte magic;
    public byte[] signature;

    /**
     * Returns false only for an unknown magic byte. The fields are reset first so values from an
     * earlier header never carry over; with -48, sessionId and checksum stay 0.
     */
    public final boolean deserialize(BinaryBuffer buf) {
        this.messageSize = 0;
        this.messageType = 0;
        this.sequenceId = 0;
        this.channel = 1;
        this.flags = 0;
        this.option = 0;
        this.sessionId = 0;
        this.bodySize = 0;
        this.checksum = 0;
        this.messageSize = buf.readInt();
        byte b = buf.readByte();
        this.magic = b;
        if (b != -43 && b != -48) {
            return false;
        }
        if (b == -43) {
            buf.version = 1;
            this.messageType = buf.readByte() & 255;
            this.sequenceId = buf.readLength();
            this.channel = buf.readByte() & 255;
            this.flags = buf.readLength();
            this.option = buf.readByte() & 255;
            this.sessionId = buf.readLength();
            this.bodySize = buf.readLength();
            // Only the upper 16 bits carry the checksum, e.g. a read value of 0x12340000 gives
            // 0x1234.
            this.checksum = (buf.readLength() >> 16) & 65535;
            if ((this.flags & 512) != 0) {
                this.signature = buf.readBytes();
                return true;
            }
            return true;
        }
        if (b == -48) {
            buf.setVersion(2);
            this.messageType = buf.readLength();
            int length = buf.readLength();
            this.flags = length;
            // Each optional field is present only when its flag bit is set, and the fields must be
            // read in this order: channel (4), sequence id (8), option (128), signature (512),
            // body size (16).
            if ((length & 4) == 4) {
                this.channel = buf.readByte() & 255;
            }
            if ((this.flags & 8) == 8) {
                this.sequenceId = buf.readLength();
            }
            if ((this.flags & 128) == 128) {
                this.option = buf.readLength();
            }
            if ((this.flags & 512) != 0) {
                this.signature = buf.readBytes();
            }
            if ((this.flags & 16) != 0) {
                this.bodySize = buf.readLength();
                return true;
            }
            return true;
        }
        return true;
    }

    public final void serialize(BinaryBuffer buf) {
        if (this.magic == -43) {
            buf.version = 1;
            buf.writeInt32(this.messageSize);
            buf.writeByte(-43);
            buf.writeByte(this.messageType & 255);
            buf.writeInt(this.sequenceId);
            buf.writeByte(this.channel & 255);
            buf.writeInt(this.flags);
            buf.writeByte(this.option & 255);
            buf.writeInt(this.sessionId);
            buf.writeInt(this.bodySize);
            // Puts the checksum in the upper half, mirroring deserialize.
            buf.writeInt((this.checksum & 65535) << 16);
            if ((this.flags & 512) != 0) {
                buf.writeBlob(this.signature);
                return;
            }
            return;
        }
        // Flag bits come from non-default values, e.g. sequenceId 7 with option 0 and channel 1
        // adds only bit 8, so only the sequence id is written; this code adds bits and never
        // clears them.
        if (this.sequenceId != 0) {
            this.flags |= 8;
        }
        if (this.option != 0) {
            this.flags |= 128;
        }
        if (this.channel != 1) {
            this.flags |= 4;
        }
        buf.setVersion(2);
        buf.writeInt32(this.messageSize);
        buf.writeByte(this.magic);
        buf.writeInt(this.messageType);
        buf.writeInt(this.flags);
        if ((this.flags & 4) == 4) {
            buf.writeByte(this.channel & 255);
        }
        if ((this.flags & 8) == 8) {
            buf.writeInt(this.sequenceId);
        }
        if ((this.flags & 128) == 128) {
            buf.writeInt(this.option);
        }
        if ((this.flags & 512) != 0) {
            buf.writeBlob(this.signature);
        }
        if ((this.flags & 16) != 0) {
            buf.writeInt(this.bodySize);
        }
    }
}
