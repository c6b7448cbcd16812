/*
 * Writes a TlvNode to the wrapped stream as an identifier octet, a length and a body. The tag
 * class selects the top two bits of the identifier, and the tag kind selects which TypedCodec
 * measures and writes the body. Checked exceptions from the writes or the codec are rethrown
 * unchanged through sneakyThrow, so writeObject declares none.
 */
package encoding.tlv;

import codec.Codec;

import kinds.TypedCodec;

import metadata.EmojiMetadataStore;

import nodes.TlvNode;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

public final class TlvOutputStream extends FilterOutputStream
{
    public final EmojiMetadataStore encoder;

    public TlvOutputStream(EmojiMetadataStore encoder, ByteArrayOutputStream aosIn) {
        super(aosIn);
        this.encoder = encoder;
    }

    public final void writeObject(TlvNode obj) {
        try {
            int classHi = 0;
            // Classes 1 to 4 map to 0x00, 0x40, 0x80 and 0xC0. Any other class throws
            // NullPointerException before anything is written.
            switch (obj.tag.tagClass) {
                case 1: classHi = 0; break;
                case 2: classHi = 64; break;
                case 3: classHi = 128; break;
                case 4: classHi = 192; break;
                default: throw new NullPointerException();
            }
            // The tag number is OR'ed into the same octet, and only the low 8 bits are written.
            write((byte) (obj.tag.tagNumber | (classHi | obj.tag.form.bits)));
            Codec elemEnc;
            switch (obj.tag.kind) {
                // Kinds 0 to 7 each choose a fixed TypedCodec selector, and unknown kinds fall
                // back to selector 0.
                case 0: elemEnc = new TypedCodec(this.encoder, 2); break;
                case 1: elemEnc = new TypedCodec(this.encoder, 4); break;
                case 2: elemEnc = new TypedCodec(this.encoder, 7); break;
                case 3: elemEnc = new TypedCodec(this.encoder, 8); break;
                case 4: elemEnc = new TypedCodec(this.encoder, 5); break;
                case 5: elemEnc = new TypedCodec(this.encoder, 6); break;
                case 6: elemEnc = new TypedCodec(this.encoder, 3); break;
                case 7: elemEnc = new TypedCodec(this.encoder, 1); break;
                default: elemEnc = new TypedCodec(this.encoder, 0); break;
            }
            int len = elemEnc.encodedLength(obj);
            // Lengths up to 126 take one octet. From 127 up, the first octet is 0x80 plus the
            // count of length octets, followed by the big-endian bytes. For example, 300 gives
            // 0x82 0x01 0x2C, and 127 gives 0x81 0x7F.
            if (len < 127) {
                write(len);
            } else {
                int l1 = len;
                int numOctets;
                for (numOctets = 1; l1 > 255; l1 >>= 8) {
                    ++numOctets;
                }
                write(numOctets | 128);
                int count = numOctets;
                while (count > 0) {
                    int shift = (count - 1) * 8;
                    write(len >> shift);
                    --count;
                }
            }
            // The body codec writes back through this stream.
            elemEnc.encodeBody(obj, this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void write(byte[] buffer, int offset, int length)
            throws IOException {
        // Sends the whole range straight to the underlying stream instead of FilterOutputStream's
        // default one-byte-at-a-time loop.
        this.out.write(buffer, offset, length);
    }

    // Rethrows any exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
