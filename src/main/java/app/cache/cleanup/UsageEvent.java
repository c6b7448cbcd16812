/*
 * Immutable record of one app usage event: package name, event type and timestamp, plus a
 * foreground flag derived from the type.
 */
package app.cache.cleanup;

import android.app.usage.UsageEvents;

import java.util.Objects;

public final class UsageEvent {

    /** Package name of the app the event belongs to */
    public final String packageName;
    /** UsageEvents.Event.getEventType() */
    public final int eventType;
    /** UsageEvents.Event.getTimeStamp() */
    public final long timeStamp;
    /** UsageEvents.Event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED */
    public final boolean foreground;

    /**
     * Argument order is timestamp, type, package. foreground is true only for ACTIVITY_RESUMED, so
     * a pause or stop event for the same app gives false.
     */
    public UsageEvent(final long timeStamp, final int eventType, final String packageName) {
        this.packageName = packageName;
        this.eventType = eventType;
        this.timeStamp = timeStamp;

        this.foreground = (eventType == UsageEvents.Event.ACTIVITY_RESUMED);
    }

    /**
     * foreground is left out of equality because it follows from eventType. Two events match when
     * package (compared null-aware), type and timestamp all match.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o)
            return true;

        if (!(o instanceof UsageEvent))
            return false;

        final UsageEvent that = (UsageEvent) o;

        if (!Objects.equals(this.packageName, that.packageName))
            return false;
        if (this.eventType != that.eventType)
            return false;
        if (this.timeStamp != that.timeStamp)
            return false;

        return true;
    }

    /**
     * Combines package, type and timestamp with multiplier 31, the same fields equals uses.
     */
    @Override
    public final int hashCode() {
        int result = packageName.hashCode();
        result = result * 31 + Integer.hashCode(eventType);
        result = result * 31 + Long.hashCode(timeStamp);
        return result;
    }

    @Override
    public final String toString() {
        return "UsageEvent(packageName=" + packageName +
                ", eventType=" + eventType + ", timeStamp=" + timeStamp + ')';
    }
}
