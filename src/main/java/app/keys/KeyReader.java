/*
 * Reads one fixed-size key block from a stream: 32 bytes into an f0_2 when uncompressed is set,
 * otherwise 56 bytes into an h0_2.
 */
package app.keys;

import A9.b_2;
import A9.f0_2;
import A9.h0_2;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.bouncycastle.crypto.z_2;

import u0.c_2;

public final class KeyReader implements z_2 {
    public boolean uncompressed;

    /**
     * Leaves uncompressed false, so e reads the 56-byte form.
     */
    public KeyReader() {
    }

    public KeyReader(boolean uncompressed) {
        this.uncompressed = uncompressed;
    }

    @Override
    public b_2 e(ByteArrayInputStream byteArrayInputStream) throws IOException {
        if (uncompressed) {
            byte[] data = new byte[32];
            c_2.L(byteArrayInputStream, data, 0, data.length);

            return new f0_2(data, 0);
        }

        byte[] data = new byte[56];
        c_2.L(byteArrayInputStream, data, 0, data.length);

        return new h0_2(data, 0);
    }
}
