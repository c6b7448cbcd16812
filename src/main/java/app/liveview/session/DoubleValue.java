/*
 * Double reading compared with Double.compare, so NaN equals NaN while 0.0 and -0.0 differ, which
 * matches the Double.hashCode used for the hash.
 */
package app.liveview.session;

public final class DoubleValue extends DataValue {
    public final double value;

    public DoubleValue(double value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        else
        {
            if (!(other instanceof DoubleValue)) return false;

            else
                return (Double.compare(this.value, ((DoubleValue) other).value)) == 0;
        }
    }

    @Override
    public int hashCode() {
        return Double.hashCode(this.value);
    }

    @Override
    public String toString() {
        return    "DoubleValue(value=" + this.value + ")";
    }
}
