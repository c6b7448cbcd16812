/*
 * Reads and writes a growable byte array as a binary stream, using one position shared by reads
 * and writes and a limit that marks the end of valid data. Reads check the limit and throw when
 * data runs out, while writes grow the array and move the limit forward. The version field picks
 * the wire format: version 1 uses fixed four-byte lengths, two-byte shorts and UTF-16LE strings
 * with a terminator, and version 2 uses seven-bit variable-length integers and strings whose
 * header flags UTF-8 or UTF-16LE. IOExceptions raised inside are rethrown unchecked through
 * rethrow. Data must be read back with the same version and bigEndian setting used to write it.
 */
package app.binary;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BinaryBuffer {
    public static final Logger log;
    /**
     * Index of the next byte to read or write; setPosition keeps it between 0 and the array
     * length, which can lie beyond limit.
     */
    public int position;
    /**
     * End of the valid data, where reads and skip stop; it can be below the array length because
     * the array grows in larger steps.
     */
    public int limit;
    public byte[] buffer;
    /**
     * Set to 1 or 2 through setVersion; it selects fixed-width or variable-length encoding in
     * every version-dependent method.
     */
    public int version;
    /**
     * Byte order for readInt, writeInt32 and writeInt16 only; variable-length integers do not
     * depend on it.
     */
    public boolean bigEndian;

    /**
     * The bound is limit, not the array length, so bytes past limit are not readable; the position
     * advances by one only after the check passes.
     */
    public final byte readByte() {
        try {
            int n = this.position;
            if (n >= this.limit) {
                throw new IOException(String.format("read failed. Position [%d] Length[%d]", Arrays.copyOf(new Object[]{this.position, this.limit}, 2)));
            }

            byte[] data = this.buffer;
            this.setPosition(n + 1);
            return data[n];
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Reads a length prefix through readLength and then that many raw bytes, the counterpart of
     * writeBlob. A negative length, or one larger than the bytes left before limit, throws after
     * the prefix has already been consumed.
     */
    public final byte[] readBytes() {
        try {
            int n = this.readLength();
            if (n >= 0) {
                int limit = this.limit;
                int index = this.position;
                if (n <= limit - index) {
                    byte[] buf = new byte[n];
                    int end = index + n;
                    if (end > limit) {
                        throw new IOException(String.format("Index out of bound. Internal buffer Index[%d] size[%d]", Arrays.copyOf(new Object[]{end, this.limit}, 2)));
                    }

                    System.arraycopy(this.buffer, index, buf, 0, n);
                    this.setPosition(this.position + n);
                    return buf;
                }
            }

            throw new IOException("buffer is not enough to hold binary");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Assembles little-endian groups of seven bits and stops after the first byte whose top bit is
     * clear. Example: bytes 0xAC 0x02 give 44 from the first byte, then 2 shifted by 7 adds 256,
     * so the result is 300.
     */
    public final int readVarInt() {
        // start with the continuation bit set so the first byte is always read
        byte b = -128;
        int result = 0;

        for (int shift = 0; (b & 128) != 0; ++shift) {
            b = this.readByte();
            result |= (b & 127) << shift * 7;
        }

        return result;
    }

    /**
     * Combines four unsigned bytes; with bigEndian the first byte is the most significant.
     * Example: bytes 00 00 01 2C give 300 big-endian, but 0x2C010000 little-endian.
     */
    public final int readInt() {
        int u1 = this.readByte() & 255;
        int u2 = this.readByte() & 255;
        int u3 = this.readByte() & 255;
        int u4 = this.readByte() & 255;
        return this.bigEndian ? ((u1 * 256 + u2) * 256 + u3) * 256 + u4 : ((u4 * 256 + u3) * 256 + u2) * 256 + u1;
    }

    /**
     * Version 1 lengths are four fixed bytes; any other version reads a variable-length integer.
     */
    public final int readLength() {
        return this.version == 1 ? this.readInt() : this.readVarInt();
    }

    /**
     * Version 1 stores the low 32-bit word first and version 2 the high word first, matching
     * writeLong, and each word's byte order follows bigEndian. The masks stop a negative low word
     * from filling the upper half with ones.
     */
    public final long readLong() {
        int lo;
        int hi;

        if (this.version == 1) {
            lo = this.readInt();
            hi = this.readInt();
        } else {
            hi = this.readInt();
            lo = this.readInt();
        }

        return (hi & 0xffffffffL) << 32 | lo & 0xffffffffL;
    }

    /**
     * Reads the eight bytes of readLong as the bits of a double.
     */
    public final double readDouble() {
        return Double.longBitsToDouble(this.readLong());
    }

    /**
     * Counterpart of writeString. In version 1 the length counts the UTF-16LE bytes plus the
     * terminator, and lengths below two yield an empty string. In version 2 the bytes are decoded
     * in place from the current position, and skip then moves past them.
     */
    public final String readString() {
        try {
            String utf16le = "UTF-16LE";
            if (this.version == 1) {
                int length = this.readLength();
                if (length >= 0) {
                    int limit = this.limit;
                    int pos = this.position;
                    if (length <= limit - pos) {
                        if (length < 2) {
                            return "";
                        }

                        byte[] data = this.buffer;
                        Charset charset = Charset.forName("UTF-16LE");
                        // the length includes the two-byte terminator
                        String str = new String(data, pos, length - 2, charset);
                        this.skip(length);
                        return str;
                    }
                }

                throw new IOException("Invalid length for string");
            }

            // low bit tells the encoding, the remaining bits the byte length
            int header = this.readVarInt();
            int isUTF16 = header & 1;
            int length = header >> 1;
            if (length >= 0) {
                int limit = this.limit;
                int pos = this.position;
                if (length <= limit - pos) {
                    if (length == 0) {
                        return "";
                    }

                    String charsetName = (isUTF16 == 0) ? "UTF-8" : utf16le;
                    byte[] data = this.buffer;
                    Charset charset = Charset.forName(charsetName);
                    String str = new String(data, pos, length, charset);
                    this.skip(length);
                    return str;
                }
            }

            throw new IOException("Invalid length for string");
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Grows the array to exactly newCapacity and copies every existing byte; smaller requests do
     * nothing, so the array never shrinks. Position and limit stay unchanged.
     */
    public final synchronized void ensureCapacity(int newCapacity) {
        byte[] oldBuffer = this.buffer;
        if (newCapacity < oldBuffer.length) {
            return;
        }

        byte[] newBuffer = new byte[newCapacity];
        System.arraycopy(oldBuffer, 0, newBuffer, 0, oldBuffer.length);
        this.buffer = newBuffer;
    }

    /**
     * Grows the array first when the new limit exceeds it, so the bytes up to the limit lie inside
     * the array.
     */
    public final void setLimit(int newLimit) {
        if (newLimit > this.buffer.length) {
            this.ensureCapacity(newLimit);
        }

        this.limit = newLimit;
    }

    /**
     * Accepts any value from 0 to the array length inclusive, whatever the limit; because the
     * check uses the array length, writers can move past the current limit.
     */
    public final void setPosition(int pos) {
        try {
            if (pos > this.buffer.length || pos < 0) {
                throw new IOException(String.format("setPosition failed. pos[%d] length[%d]", Arrays.copyOf(new Object[]{pos, this.buffer.length}, 2)));
            }

            this.position = pos;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Values other than 1 and 2 are logged and ignored, so the previous version stays in effect.
     */
    public final void setVersion(int value) {
        if (value != 1 && value != 2) {
            Integer boxed = value;
            log.error("Version {} should be only COMM or COMM2", boxed);
            return;
        }

        this.version = value;
    }

    /**
     * Advances the position by count only when that many bytes remain before limit; otherwise it
     * throws and leaves the position unchanged.
     */
    public final void skip(int count) {
        try {
            int limit = this.limit;
            int pos = this.position;
            int availBytes = limit - pos;
            if (count > availBytes) {
                throw new IOException(String.format("write failed. available[%d] count[%d]", Arrays.copyOf(new Object[]{availBytes, count}, 2)));
            }

            this.setPosition(pos + count);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Overwrites four bytes at offset through writeInt32, so the width stays fixed even in version
     * 2, and then restores the position. Because offset plus four must lie within limit, these
     * writes never move the limit.
     */
    public final void updateInt(int value, int offset) {
        if (offset >= 0 && offset + 4 <= this.limit) {
            int currentPos = this.position;
            this.setPosition(offset);
            this.writeInt32(value);
            this.setPosition(currentPos);
        } else {
            throw new IndexOutOfBoundsException(String.format("updateInt failed. offset[%d] size[%d]", Arrays.copyOf(new Object[]{offset, this.limit}, 2)));
        }
    }

    /**
     * Copies the first length bytes of data to the position, growing the array to fit, and
     * advances the position past them.
     */
    public final void writeBuffer(int length, byte[] data) {
        try {
            if (data.length < length) {
                throw new IOException(String.format("write failed. Index[%d] Length[%d]", Arrays.copyOf(new Object[]{data.length, length}, 2)));
            }

            this.ensureCapacity(this.position + length);
            System.arraycopy(data, 0, this.buffer, this.position, length);
            this.setPosition(this.position + length);
            // The limit becomes the new position, so any previously valid bytes beyond the written
            // range fall outside the limit.
            this.setLimit(this.position);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public final synchronized void writeBytes(byte[] data) {
        this.writeBuffer(data.length, data);
    }

    /**
     * Writes a length prefix, four bytes in version 1 or a variable-length integer otherwise, and
     * then the raw bytes, which is the layout readBytes expects.
     */
    public final void writeBlob(byte[] blob) {
        int length = blob.length;
        if (this.version == 1) {
            this.writeInt(length);
            this.writeBuffer(length, blob);
        } else {
            this.writeVarInt(length);
            this.writeBuffer(length, blob);
        }

    }

    public final synchronized void writeBoolean(boolean value) {
        this.writeByte(value ? 1 : 0);
    }

    /**
     * Once the position reaches the end of the array, the array grows by 500 bytes. The limit
     * moves only when the write goes past it, so overwriting inside existing data leaves the limit
     * where it was.
     */
    public final void writeByte(int value) {
        if (this.position >= this.buffer.length) {
            this.ensureCapacity(this.buffer.length + 500);
        }

        byte[] data = this.buffer;
        int pos = this.position;
        data[pos] = (byte) value;
        this.setPosition(pos + 1);
        int newPos = this.position;
        if (newPos > this.limit) {
            this.setLimit(newPos);
        }

    }

    /**
     * Emits seven bits per byte, low group first, and sets the top bit on every byte except the
     * last. Example: 300 writes 44 with the top bit set (172) and then 2. A negative value takes
     * five bytes because all 32 bits are carried.
     */
    public final void writeVarInt(int value) {
        while (true) {
            int low = value & 127;
            // unsigned shift limited to the remaining 25 bits
            value = value >> 7 & 33554431;
            if (value == 0) {
                this.writeByte(low);
                break;
            }

            this.writeByte(low | 128);
        }

    }

    /**
     * rotateRight followed by masking with 255 picks the same byte a right shift would. u1 is the
     * lowest byte, so big-endian output starts with u4.
     */
    public final void writeInt32(int value) {
        int u1 = value & 255;
        int u2 = Integer.rotateRight(value, 8) & 255;
        int u3 = Integer.rotateRight(value, 16) & 255;
        int u4 = Integer.rotateRight(value, 24) & 255;
        if (this.bigEndian) {
            this.writeByte(u4);
            this.writeByte(u3);
            this.writeByte(u2);
            this.writeByte(u1);
        } else {
            this.writeByte(u1);
            this.writeByte(u2);
            this.writeByte(u3);
            this.writeByte(u4);
        }

    }

    public final void writeInt16(int value) {
        int lo = value & 255;
        int hi = Integer.rotateRight(value, 8) & 255;
        if (this.bigEndian) {
            this.writeByte(hi);
            this.writeByte(lo);
        } else {
            this.writeByte(lo);
            this.writeByte(hi);
        }

    }

    /**
     * Version 1 writes four fixed bytes and other versions write a variable-length integer,
     * matching readLength.
     */
    public final void writeInt(int value) {
        if (this.version == 1) {
            this.writeInt32(value);
        } else {
            this.writeVarInt(value);
        }

    }

    /**
     * Splits the value into two 32-bit words in the word order readLong expects. In version 1
     * writeInt resolves to writeInt32, so both branches write eight bytes.
     */
    public final void writeLong(long value) {
        int lo = (int) (value & 0xffffffffL);
        int hi = (int) (value >> 32 & 0xffffffffL);
        if (this.version == 1) {
            this.writeInt(lo);
            this.writeInt(hi);
        } else {
            this.writeInt32(hi);
            this.writeInt32(lo);
        }

    }

    /**
     * Writes the bits of the double through writeLong, so readDouble reads it back.
     */
    public final void writeDouble(double value) {
        this.writeLong(Double.doubleToRawLongBits(value));
    }

    /**
     * Version 1 writes two bytes through writeInt16; other versions write a variable-length
     * integer.
     */
    public final void writeShort(int value) {
        if (this.version == 1) {
            this.writeInt16(value);
        } else {
            // The cast sign-extends, so 0xFFFF becomes -1 and is written as five bytes.
            this.writeVarInt((short) value);
        }

    }

    /**
     * In version 1 it writes the byte length, then the UTF-16LE bytes, then a zero short as
     * terminator; for "ab" that is length 6, four text bytes and two zero bytes.
     */
    public final void writeString(String sText) {
        int isUTF16 = 0;
        if (this.version == 1) {
            // byte length including the two-byte terminator
            this.writeInt((sText.length() + 1) * 2);
            Charset charset = Charset.forName("UTF-16LE");
            byte[] bytes = sText.getBytes(charset);
            this.writeBytes(bytes);
            // In version 1 writeShort emits two zero bytes, which is the terminator that
            // readString leaves out of the text.
            this.writeShort(0);
            return;
        }

        Charset charset = Charset.forName("UTF-8");
        byte[] bytes = sText.getBytes(charset);
        int length = sText.length();
        // fall back to UTF-16LE when it is shorter than UTF-8
        if (bytes.length > length * 2) {
            isUTF16 = 1;
        }

        if (isUTF16 != 0) {
            Charset utf16 = Charset.forName("UTF-16LE");
            bytes = sText.getBytes(utf16);
        }

        // The header is the byte length doubled plus the encoding flag. Three UTF-8 bytes give
        // header 6. Two characters of three UTF-8 bytes each switch to UTF-16LE, giving four bytes
        // and header 9.
        this.writeVarInt((bytes.length << 1) + isUTF16);
        this.writeBytes(bytes);
    }

    /**
     * Starts as version 1 with bigEndian set, a 32-byte array, and position and limit at 0.
     */
    public BinaryBuffer() {
        this.bigEndian = true;
        this.version = 1;
        this.buffer = new byte[32];
        this.setPosition(0);
        this.setLimit(0);
        this.ensureCapacity(32);
    }

    /**
     * Copies length bytes of contents, starting at offset, to the start of the array. The position
     * stays at 0 and the limit becomes length, so the copy can be read at once in version 1.
     */
    public BinaryBuffer(byte[] contents, int offset, int length) {
        this();
        this.ensureCapacity(length);
        System.arraycopy(contents, offset, this.buffer, 0, length);
        this.setLimit(length);
        this.bigEndian = true;
    }

    public BinaryBuffer(int size) {
    }

    // throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        Logger logger = LoggerFactory.getLogger(BinaryBuffer.class);
        log = logger;
    }
}
