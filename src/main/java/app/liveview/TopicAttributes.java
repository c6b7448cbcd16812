/*
 * Holds a topic's settings: display flag, frequency, significant-change threshold, location
 * bounds, ranges and several identifying strings. The constructor takes a bit mask whose set bits
 * replace chosen arguments with defaults, so callers can leave those arguments unset. equals
 * compares all thirteen fields, and hashCode chains all thirteen with 31 as the step, so two
 * instances built from equal inputs compare and hash alike.
 */
package app.liveview;

import java.util.ArrayList;
import java.util.List;

import format.JsFormatter;

import map.MapStrings;

import hash.HashUtils;

public final class TopicAttributes {
	/**
	 * This is the only non-final field. Because equals and hashCode read it, changing it after the
	 * object is stored in a hashed collection changes its hash there.
	 */
	public boolean displayable;
	public final int frequency;
	public final boolean sendErrors;
	public final String signature;
	public final double significantChange;
	public final int dataType;
	public final String type;
	public final String path;
	public final String message;
	public final String key;
	public final String processId;
	public final List locationBounds;
	public final List ranges;

	/**
	 * Bits 8 through 0x1000 pick defaults, and bit 0x200 is skipped. No bit touches displayable,
	 * frequency or significantChange. For example, mask 0x30 blanks message and type and keeps the
	 * other arguments.
	 */
	public TopicAttributes(boolean z, int i, double d, List list, String message, String type, String key, int dataType,
			boolean z2, String processId, String signature, String path, int mask) {
		// Each set bit of mask replaces the matching argument with its default
		List bounds = (mask & 8) != 0 ? new ArrayList() : list;
		String messageValue = (mask & 0x10) != 0 ? "" : message;
		// ranges never comes from an argument. Each instance starts with its own fresh empty list.
		ArrayList rangeList = new ArrayList();
		// The check runs on the value after defaulting, so it sees "" whenever bit 0x10 is set,
		// whatever message was passed.
		Z4.k.f(messageValue, "message");
		String typeValue = (mask & 0x20) != 0 ? "" : type;
		String keyValue = (mask & 0x40) != 0 ? "" : key;
		int dataTypeValue = (mask & 0x80) != 0 ? 0 : dataType;
		// When bit 0x100 is set, sendErrors defaults to false.
		boolean sendErrorsValue = (mask & 0x100) == 0 ? z2 : false;
		String processIdValue = (mask & 0x400) != 0 ? "" : processId;
		String signatureValue = (mask & 0x800) != 0 ? "" : signature;
		// Unlike the other string fields, path is kept as passed only when its bit 0x1000 is
		// clear.
		String pathValue = (mask & 0x1000) == 0 ? path : "";
		this.displayable = z;
		this.frequency = i;
		this.significantChange = d;
		this.locationBounds = bounds;
		this.message = messageValue;
		this.type = typeValue;
		this.key = keyValue;
		this.dataType = dataTypeValue;
		this.sendErrors = sendErrorsValue;
		this.ranges = rangeList;
		this.processId = processIdValue;
		this.signature = signatureValue;
		this.path = pathValue;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TopicAttributes)) {
			return false;
		}
		TopicAttributes topicAttributes = (TopicAttributes) obj;
		// The cheap primitive fields are compared first, so most mismatches return before any list
		// or string comparison. significantChange uses Double.compare to stay consistent with
		// Double.hashCode.
		if (this.displayable != topicAttributes.displayable || this.frequency != topicAttributes.frequency || Double.compare(this.significantChange, topicAttributes.significantChange) != 0) {
			return false;
		}
		List list = topicAttributes.locationBounds;
		if (!Z4.k.a(this.locationBounds, list)) {
			return false;
		}
		String str = topicAttributes.message;
		if (!Z4.k.a(this.message, str)) {
			return false;
		}
		String str2 = topicAttributes.type;
		if (!Z4.k.a(this.type, str2)) {
			return false;
		}
		String str3 = topicAttributes.key;
		if (!Z4.k.a(this.key, str3)) {
			return false;
		}
		if (this.dataType != topicAttributes.dataType || this.sendErrors != topicAttributes.sendErrors) {
			return false;
		}
		List list2 = topicAttributes.ranges;
		if (!Z4.k.a(this.ranges, list2)) {
			return false;
		}
		String str4 = topicAttributes.processId;
		if (!Z4.k.a(this.processId, str4)) {
			return false;
		}
		String str5 = topicAttributes.signature;
		if (!Z4.k.a(this.signature, str5)) {
			return false;
		}
		String str6 = topicAttributes.path;
		return Z4.k.a(this.path, str6);
	}

	@Override
	public final int hashCode() {
		// The hash is built field by field, each step multiplying the running value by 31 before
		// adding the next field's hash. The order here matches the order of the fields in equals.
		int iMixHash = (Double.hashCode(this.significantChange) + HashUtils.combineInt(this.frequency, Boolean.hashCode(this.displayable) * 31, 31)) * 31;
		int iHashCode = MapStrings.mixHash(MapStrings.mixHash(MapStrings.mixHash((this.locationBounds.hashCode() + iMixHash) * 31, this.message, 31), this.type, 31), this.key, 31);
		int iCombined = HashUtils.combineBoolean(HashUtils.combineInt(this.dataType, iHashCode, 31), 31, this.sendErrors);
		int iMixHash2 = MapStrings.mixHash((this.ranges.hashCode() + iCombined) * 31, this.processId, 31);
		String str = this.signature;
		// A null signature contributes 0, whereas path is hashed directly.
		int i2 = (iMixHash2 + (str == null ? 0 : str.hashCode())) * 31;
		return this.path.hashCode() + i2;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("LiveViewTopicAttributes(displayable=");
		sb.append(this.displayable);
		sb.append(", frequency=");
		sb.append(this.frequency);
		sb.append(", significantChange=");
		sb.append(this.significantChange);
		sb.append(", locationBounds=");
		sb.append(this.locationBounds);
		sb.append(", message=");
		sb.append(this.message);
		sb.append(", type=");
		sb.append(this.type);
		sb.append(", key=");
		sb.append(this.key);
		sb.append(", dataType=");
		sb.append(this.dataType);
		sb.append(", sendErrors=");
		sb.append(this.sendErrors);
		sb.append(", ranges=");
		sb.append(this.ranges);
		sb.append(", processId=");
		sb.append(this.processId);
		sb.append(", signature=");
		sb.append(this.signature);
		sb.append(", path=");
		return JsFormatter.closeWith(sb, this.path, ")");
	}
}
