/*
 * Same shape as BytesWithCount: a byte array plus a count, read from and written to a sequence
 * where the count element is optional and 12 when missing.
 */
package app.asn1.bytes;

import V8.Y_2;
import V8.b0_2;
import V8.g_2;
import V8.l_2;
import V8.n_2;
import V8.r_2;
import V8.u_2;
import V8.x_2;

import cb.e_2;

public final class BytesWithCounter
        extends n_2 {
    public byte[] data;
    public int count;

    public static BytesWithCounter fromObject(Object obj) {
        // A null argument passes through the cast and comes back as null, just like an instance of
        // this class.
        if (obj == null || (obj instanceof BytesWithCounter)) {
            return (BytesWithCounter) obj;
        }
        x_2 sequence = x_2.A(obj);
        BytesWithCounter bytesWithCounter = new BytesWithCounter();
        bytesWithCounter.data = r_2.x(sequence.B(0)).b;
        // The count is optional and defaults to 12
        bytesWithCounter.count = sequence.size() == 2 ? l_2.x(sequence.B(1)).E() : 12;
        return bytesWithCounter;
    }

    @Override
    public final u_2 b() {
        g_2 vector = new g_2(2);
        vector.a(new Y_2(this.data, 0));
        // A count of 12 is written as a one-element sequence, which fromObject reads back as 12.
        if (this.count != 12) {
            vector.a(new l_2(this.count));
        }
        b0_2 sequence = new b0_2(vector, 0);
        sequence.d = -1;
        return sequence;
    }

    public BytesWithCounter(byte[] bytes, int count) {
        this.data = e_2.e(bytes);
        this.count = count;
    }

    public BytesWithCounter() {
    }
}
