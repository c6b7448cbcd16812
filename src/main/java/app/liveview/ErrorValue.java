/*
 * Wraps an integer error code as a Value, equal to another only when the codes match. LiveViewData
 * turns it into null text and may report the code itself.
 */
package app.liveview;

import map.MapStrings;

public final class ErrorValue extends Value {
	public final int errorCode;

	public ErrorValue(int i) {
		this.errorCode = i;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ErrorValue)) {
			return false;
		}
		return this.errorCode == ((ErrorValue) obj).errorCode;
	}

	@Override
	public final int hashCode() {
		return Integer.hashCode(this.errorCode);
	}

	@Override
	public final String toString() {
		return MapStrings.closeWith(new StringBuilder("ErrorValue(errorCode="), this.errorCode, ")");
	}
}
