/*
 * Records one reading for a topic: its id, a millisecond timestamp and a typed Value.
 * toLiveViewValue packs it for display as an age in seconds, a text form of the value and, when
 * asked, an error code.
 */
package app.liveview;

import bidi.UnreachableBranchException;

import hash.HashUtils;

import java.util.concurrent.TimeUnit;

import net.quaritor.talrovex.liveview.LiveViewValue;

public final class LiveViewData {
	public final Value data;
	public final int topicId;
	public final long time;

	public LiveViewData(int i, long j, Value data) {
		Z4.k.f(data, "data");
		this.topicId = i;
		this.time = j;
		this.data = data;
	}

	/**
	 * Returns time minus j, converted to whole seconds and truncated toward zero: time 10000 and j
	 * 2500 give 7500 ms, so 7. A j later than time gives a negative result.
	 */
	public final int secondsUntil(long j) {
		long j2 = this.time - j;
		TimeUnit timeUnit = TimeUnit.MILLISECONDS;
		return (int) timeUnit.toSeconds(j2);
	}

	public final LiveViewValue toLiveViewValue(long j, boolean z) {
		int iSecondsUntil = secondsUntil(j);
		String string = dataAsText();
		Value value = this.data;
		Integer num = null;
		// The error code is passed only when z is true and the data is an ErrorValue. In every
		// other case it stays null.
		if (z && (value instanceof ErrorValue)) {
			num = Integer.valueOf(((ErrorValue) value).errorCode);
		}
		return new LiveViewValue(iSecondsUntil, string, num);
	}

	/**
	 * An ErrorValue has no text and yields null. A location becomes "latitude,longitude". Numbers
	 * use String.valueOf, and a Value subclass not listed here throws.
	 */
	public final String dataAsText() {
		Value value = this.data;
		if (value instanceof ErrorValue) {
			return null;
		}
		if (value instanceof LocValue) {
			LocValue locValue = (LocValue) value;
			return locValue.location.getLatitude() + "," + locValue.location.getLongitude();
		}
		if (value instanceof LongValue) {
			return String.valueOf(((LongValue) value).value);
		}
		if (value instanceof DoubleValue) {
			return String.valueOf(((DoubleValue) value).value);
		}
		if (value instanceof StringValue) {
			return ((StringValue) value).value;
		}
		throw new UnreachableBranchException(0);
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof LiveViewData)) {
			return false;
		}
		LiveViewData liveViewData = (LiveViewData) obj;
		if (this.topicId != liveViewData.topicId) {
			return false;
		}
		if (this.time != liveViewData.time) {
			return false;
		}
		return Z4.k.a(this.data, liveViewData.data);
	}

	@Override
	public final int hashCode() {
		return this.data.hashCode() + HashUtils.combineLong(Integer.hashCode(this.topicId) * 31, 31, this.time);
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("LiveViewData(topicId=");
		sb.append(this.topicId);
		sb.append(", time=");
		sb.append(this.time);
		sb.append(", data=");
		sb.append(this.data);
		sb.append(")");
		return sb.toString();
	}
}
