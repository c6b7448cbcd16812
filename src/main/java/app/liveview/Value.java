/*
 * Base class of the typed payloads. asLocation, asLong and asString return the wrapped value only
 * for the matching subclass and throw ClassCastException otherwise; for example, asLong on a
 * DoubleValue throws.
 */
package app.liveview;

import android.location.Location;

public abstract class Value {
	public final Location asLocation() {
		if (this instanceof LocValue) {
			return ((LocValue) this).location;
		}
		throw new ClassCastException("value was not Location type");
	}

	public final long asLong() {
		if (this instanceof LongValue) {
			return ((LongValue) this).value;
		}
		throw new ClassCastException("value was not Long type");
	}

	public final String asString() {
		if (this instanceof StringValue) {
			return ((StringValue) this).value;
		}
		throw new ClassCastException("value was not String type");
	}
}
