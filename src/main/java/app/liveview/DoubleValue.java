/*
 * Wraps a double as a Value. Equality uses Double.compare, so NaN equals NaN but 0.0 and -0.0
 * differ, which keeps it consistent with Double.hashCode.
 */
package app.liveview;

public final class DoubleValue extends Value {
	public final double value;

	public DoubleValue(double d) {
		this.value = d;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof DoubleValue)) {
			return false;
		}
		return Double.compare(this.value, ((DoubleValue) obj).value) == 0;
	}

	@Override
	public final int hashCode() {
		return Double.hashCode(this.value);
	}

	@Override
	public final String toString() {
		return "DoubleValue(value=" + this.value + ")";
	}
}
