/*
 * Immutable reading that holds a topic id, a time and a DataValue, with value equality over all
 * three fields. toLiveViewValue converts it for display, using remainingSeconds for the relative
 * time and valueAsString for the text.
 */
package app.liveview.session;

import B2.D_2;

import app.hashing.HashCombiner;

import java.util.concurrent.TimeUnit;

import net.quaritor.talrovex.liveview.LiveViewValue;

public final class LiveViewData {
    public final int topicId;
    public final long time;
    public final DataValue data;

    public LiveViewData(int topicId, long time, DataValue data) {
        Z4.k.f(data, "data");
        this.topicId = topicId;
        this.time = time;
        this.data = data;
    }

    public final int remainingSeconds(long time) {
        // Converts this.time minus the reference from milliseconds to seconds, truncating toward
        // zero: a time of 5500 against 10000 gives -4500 ms, so -4 seconds.
        return (int) TimeUnit.SECONDS.convert(this.time - time, TimeUnit.MILLISECONDS);
    }

    public final LiveViewValue toLiveViewValue(long time, boolean hasError) {
        // The error code is sent only when the caller asks for it and the value is an ErrorValue;
        // otherwise it is null.
        Integer error = (hasError && this.data instanceof ErrorValue) ? ((ErrorValue) this.data).errorCode : null;
        return new LiveViewValue(remainingSeconds(time), valueAsString(), error);
    }

    public final String valueAsString() {

        // Errors have no text, so the converted value carries only the optional error code.
        if ((data instanceof ErrorValue)) return null;
        else
        if ((data instanceof LocationValue)) return ((LocationValue) data).location.getLatitude() + "," + ((LocationValue) data).location.getLongitude();
        else if ((data instanceof LongValue)) return String.valueOf(((LongValue) data).value);
        else if ((data instanceof DoubleValue)) return String.valueOf(((DoubleValue) data).value);
        else if ((data instanceof StringValue)) return ((StringValue) data).value;

        // Reached for any DataValue subtype not listed above.
        throw new D_2(0);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        else {
                if (!(other instanceof LiveViewData)) return false;
                else { LiveViewData that = (LiveViewData) other;
                if ((topicId != that.topicId) || (time != that.time)) return false;
                else  if (Z4.k.a(data, that.data)) return true;
                else {  return false;}
                }
            }
        }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal readings hash alike.
        return HashCombiner.combine(Integer.hashCode(this.topicId) * 31, 31, this.time) + this.data.hashCode();
    }

    @Override
    public String toString() {
        return "LiveViewData(topicId=" + this.topicId + ", time=" + this.time + ", data=" + this.data + ")";
    }
}
