/*
 * Wraps an android Location as a Value, read back through Value.asLocation or shown as latitude
 * and longitude text. Its hash comes from the Location's own hashCode.
 */
package app.liveview;

import android.location.Location;

public final class LocValue extends Value {
	public final Location location;

	public LocValue(Location location) {
		Z4.k.f(location, "location");
		this.location = location;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof LocValue)) {
			return false;
		}
		return Z4.k.a(this.location, ((LocValue) obj).location);
	}

	@Override
	public final int hashCode() {
		return this.location.hashCode();
	}

	@Override
	public final String toString() {
		return "LocValue(location=" + this.location + ")";
	}
}
