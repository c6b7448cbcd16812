/*
 * The data and link fields serve two layouts, chosen by kind. In kind 1, sets chain through link,
 * 64 bits each, so index i lands in the (i / 64)-th set at bit i % 64. In kind 2, data holds two
 * floats packed as high and low 32-bit halves, and link holds an optional d0_2 orientation. The
 * bit methods cast link to NestedBitSet, and accumulate and mainAxis cast it to d0_2, so each
 * group should only be called on its own kind.
 */
package app.cooker;

import gesture.d0_2;

import w0.q_2;

/**
 * Kind 1 is a 64-bit bit set chained to further sets for higher indices;
 * kind 2 accumulates a packed offset along an optional orientation.
 */
public final class NestedBitSet {
    public final int kind;
    public long data;
    public Object link;
    
    /**
     * Kind 1 starts with every bit clear; other kinds leave data at its default of 0.
     */
    public NestedBitSet(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.data = 0L;
                return;
            default:
                return;
        }
    }
    
    /**
     * Each call folds a value derived from the change's c and g fields into data. It returns an
     * offset only once the measure reaches slop. With an orientation, that measure is the absolute
     * main-axis half; without one, it is j0.b_2.c of the total.
     */
    public long accumulate(q_2 change, float slop) {
        long latest = change.g;
        long delta = j0.b_2.d(change.c, latest);
        long total = j0.b_2.e(this.data, delta);
        this.data = total;
        d0_2 orientation = (d0_2) this.link;
        // The test is >= slop, so a measure exactly equal to slop already produces an offset.
        if ((orientation == null ? j0.b_2.c(total) : Math.abs(this.mainAxis(total))) >= slop) {
            if (orientation == null) {
                long accumulated = this.data;
                float distance = j0.b_2.c(accumulated);
                // Without an orientation, each packed half is divided by the j0.b_2.c value before
                // the result is passed with slop to j0.b_2.f.
                float x = Float.intBitsToFloat((int) (accumulated >> 32)) / distance;
                float y = Float.intBitsToFloat((int) (accumulated & 0xffffffffL)) / distance;
                long xBits = Float.floatToRawIntBits(x);
                long scaled = j0.b_2.f(0xffffffffL & Float.floatToRawIntBits(y) | xBits << 32, slop);
                return j0.b_2.d(this.data, scaled);
            }
            // Only the part beyond slop is kept, and its sign is preserved. For example, a main
            // axis of 12 with slop 8 gives 4, and -12 gives -4.
            float excess = this.mainAxis(this.data) - Math.signum(this.mainAxis(this.data)) * slop;
            long accumulated = this.data;
            d0_2 horizontal = d0_2.Horizontal;
            // The cross axis is the half that mainAxis does not read, and it is returned
            // unreduced.
            float cross = Float.intBitsToFloat((int) (orientation == horizontal ? accumulated & 0xffffffffL : accumulated >> 32));
            if (orientation == horizontal) {
                return (long) Float.floatToRawIntBits(excess) << 32 | 0xffffffffL & Float.floatToRawIntBits(cross);
            }
            return (long) Float.floatToRawIntBits(cross) << 32 | 0xffffffffL & Float.floatToRawIntBits(excess);
        }
        // both halves NaN: no offset yet
        return 9205357640488583168L;
    }
    
    public void clear(int index) {
        if (index >= 64) {
            NestedBitSet next = (NestedBitSet) this.link;
            if (next != null) {
                next.clear(index - 64);
            }
            return;
        }
        this.data &= ~(1L << index);
    }
    
    /**
     * Returns the number of set bits strictly below index across the chain. For example, index 70
     * gives bitCount(data) plus next.countBitsBefore(6). Without a next set, any index of 64 or
     * more counts the whole word.
     */
    public int countBitsBefore(int index) {
        NestedBitSet next = (NestedBitSet) this.link;
        if (next == null) {
            if (index >= 64) {
                return Long.bitCount(this.data);
            }
            return Long.bitCount(this.data & (1L << index) - 1L);
        }
        if (index < 64) {
            return Long.bitCount(this.data & (1L << index) - 1L);
        }
        int rest = next.countBitsBefore(index - 64);
        return Long.bitCount(this.data) + rest;
    }
    
    public void ensureNext() {
        if ((NestedBitSet) this.link == null) {
            this.link = new NestedBitSet(1);
        }
    }
    
    /**
     * Reading an index of 64 or more allocates the next set if it is missing, whereas clear does
     * not.
     */
    public boolean get(int index) {
        if (index >= 64) {
            this.ensureNext();
            return ((NestedBitSet) this.link).get(index - 64);
        }
        return (this.data & 1L << index) != 0L;
    }
    
    /**
     * Reads the high half when link is Horizontal and the low half otherwise.
     */
    public float mainAxis(long offset) {
        d0_2 horizontal = d0_2.Horizontal;
        return Float.intBitsToFloat((int) ((d0_2) this.link == horizontal ? offset >> 32 : offset & 0xffffffffL));
    }
    
    // Clears the bit and shifts all higher bits down by one.
    public boolean remove(int index) {
        if (index >= 64) {
            this.ensureNext();
            return ((NestedBitSet) this.link).remove(index - 64);
        }
        long mask = 1L << index;
        long current = this.data;
        boolean wasSet = (current & mask) != 0L;
        long cleared = current & ~mask;
        this.data = cleared;
        long lowerMask = mask - 1L;
        // Bits below index stay in place, and higher bits rotate right by one. For example, data
        // 0b1011 with index 1 becomes 0b101. Because bit index was cleared first, the rotation
        // always carries a 0 into bit 63.
        this.data = cleared & lowerMask | Long.rotateRight(~lowerMask & cleared, 1);
        NestedBitSet next = (NestedBitSet) this.link;
        if (next != null) {
            // Bit 0 of the next set must be read before next.remove(0) shifts it away; it then
            // fills bit 63 here.
            if (next.get(0)) {
                this.set(63);
            }
            ((NestedBitSet) this.link).remove(0);
        }
        return wasSet;
    }
    
    public void reset() {
        this.data = 0L;
        NestedBitSet next = (NestedBitSet) this.link;
        if (next != null) {
            next.reset();
        }
    }
    
    public void set(int index) {
        if (index >= 64) {
            this.ensureNext();
            ((NestedBitSet) this.link).set(index - 64);
            return;
        }
        this.data |= 1L << index;
    }
    
    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                // Higher-index sets print first, separated by "xx", so the string reads from the
                // most significant end.
                return (NestedBitSet) this.link == null ? Long.toBinaryString(this.data) : ((NestedBitSet) this.link).toString() + "xx" + Long.toBinaryString(this.data);
            default:
                return super.toString();
        }
    }
    
    /**
     * Creates a kind 2 instance; the orientation may be null.
     */
    public NestedBitSet(long data, d0_2 orientation) {
        this.kind = 2;
        this.link = orientation;
        this.data = data;
    }
}
