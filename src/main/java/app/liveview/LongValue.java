/*
 * Wraps a long as a Value. It is the only type that asLong accepts, so the event listener's
 * maximum scan needs LongValue data.
 */
package app.liveview;

public final class LongValue extends Value {
	public final long value;

	public LongValue(long j) {
		this.value = j;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof LongValue)) {
			return false;
		}
		return this.value == ((LongValue) obj).value;
	}

	@Override
	public final int hashCode() {
		return Long.hashCode(this.value);
	}

	@Override
	public final String toString() {
		return "LongValue(value=" + this.value + ")";
	}
}
