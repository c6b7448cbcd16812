/*
 * Wraps a String as a Value. equals compares the text, hashCode is String.hashCode, and asString
 * and dataAsText return the text unchanged.
 */
package app.liveview;

import format.JsFormatter;

public final class StringValue extends Value {
	public final String value;

	public StringValue(String value) {
		Z4.k.f(value, "value");
		this.value = value;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof StringValue)) {
			return false;
		}
		return Z4.k.a(this.value, ((StringValue) obj).value);
	}

	@Override
	public final int hashCode() {
		return this.value.hashCode();
	}

	@Override
	public final String toString() {
		return JsFormatter.closeWith(new StringBuilder("StringValue(value="), this.value, ")");
	}
}
