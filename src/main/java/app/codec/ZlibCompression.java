package app.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ZlibCompression {

    public static final Logger logger = LoggerFactory.getLogger(ZlibCompression.class);

    /**
     * Compresses the first {@code dataSize} bytes of the input with deflate.
     * An IOException while writing is logged and the data written so far is returned.
     * @param dataSize number of bytes to compress
     * @param uncompressedData input data
     * @param nowrap true to omit the zlib header and checksum
     * @return compressed data
     * @throws IOException if closing the streams fails
     */
    public static final byte[] compress(int dataSize, byte[] uncompressedData, boolean nowrap) throws IOException {
        // Level -1 is the deflater's default compression. nowrap must match the flag later passed
        // to decompress, or inflating fails.
        Deflater def = new Deflater(-1, nowrap);
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            byte[] byteArray;
            try {
                DeflaterOutputStream deflaterStream = new DeflaterOutputStream(stream, def);
                try {
                    try {
                        // Only bytes 0 to dataSize-1 are written. A dataSize beyond the array
                        // length throws IndexOutOfBoundsException instead of being clamped.
                        deflaterStream.write(uncompressedData, 0, dataSize);
                    } catch (IOException ex) {
                        logger.error("compressData failed", (Throwable) ex);
                    }
                } catch (Throwable th) {
                    H6.a_2.s(deflaterStream, th);
                    throw th;
                }
                // Closing finishes the deflate stream. Reading the buffer before this would miss
                // the final block and checksum.
                deflaterStream.close();
                byteArray = stream.toByteArray();
            } catch (Throwable th) {
                H6.a_2.s(stream, th);
                throw th;
            }
            stream.close();
            return byteArray;
        } finally {
            // The stream was given this Deflater, so closing the stream does not end it. end()
            // releases its native memory even when an exception is thrown.
            def.end();
        }
    }

    /**
     * Inflates the whole stream. Returns null after logging when an IOException occurs.
     */
    public static final byte[] decompress(ByteArrayInputStream data, boolean nowrap) {
        Inflater inf = new Inflater(nowrap);
        try {
            InflaterInputStream inflaterStream = new InflaterInputStream(data, inf);
            byte[] byteArray;
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                try {
                    byte[] buffer = new byte[16384];
                    int bytesRead = inflaterStream.read(buffer, 0, 16384);
                    // The loop stops at end of stream (-1). Truncated or non-zlib input raises an
                    // IOException, which makes the method return null.
                    while (bytesRead > 0) {
                        stream.write(buffer, 0, bytesRead);
                        bytesRead = inflaterStream.read(buffer, 0, 16384);
                    }
                    byteArray = stream.toByteArray();
                } catch (Throwable th) {
                    H6.a_2.s(stream, th);
                    throw th;
                }
                stream.close();
            } catch (Throwable th2) {
                H6.a_2.s(inflaterStream, th2);
                throw th2;
            }
            inflaterStream.close();
            return byteArray;
        } catch (IOException ex) {
            logger.error("data decompression failed", (Throwable) ex);
            return null;
        } finally {
            inf.end();
        }
    }
}
