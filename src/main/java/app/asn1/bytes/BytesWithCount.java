/*
 * Holds a byte array and an integer count, and converts them to and from a sequence of one or two
 * elements. When the second element is absent, the count is 12.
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

public final class BytesWithCount
        extends n_2 {
    public byte[] data;
    public int count;

    /**
     * Returns the argument unchanged if it already has this type, and returns null for null.
     * Otherwise element 0 supplies data, and element 1 supplies count only when the sequence has
     * exactly two elements, so a one-element sequence yields count 12.
     */
    public static BytesWithCount fromObject(Object obj) {
        if (obj instanceof BytesWithCount) {
            return (BytesWithCount) obj;
        }
        if (obj != null) {
            x_2 sequence = x_2.A(obj);
            BytesWithCount result = new BytesWithCount();
            result.data = r_2.x(sequence.B(0)).b;
            // The count is optional and defaults to 12
            result.count = sequence.size() == 2 ? l_2.x(sequence.B(1)).E() : 12;
            return result;
        }
        return null;
    }

    @Override
    public final u_2 b() {
        g_2 vector = new g_2(2);
        vector.a(new Y_2(this.data, 0));
        // Leaving out a count of 12 matches the default in fromObject, so count 12 encodes as one
        // element and decodes back to 12, while count 5 produces two elements.
        if (this.count != 12) {
            vector.a(new l_2(this.count));
        }
        b0_2 sequence = new b0_2(vector, 0);
        sequence.d = -1;
        return sequence;
    }

    public BytesWithCount(byte[] bytes, int count) {
        this.data = e_2.e(bytes);
        this.count = count;
    }

    public BytesWithCount() {
    }
}
