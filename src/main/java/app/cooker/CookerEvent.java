/*
 * An immutable record of one event, pairing a millisecond timestamp with the package name of the
 * app in the foreground. Two events are equal only when both fields match, and hashCode draws on
 * the same two fields. toString always reports eventType=0.
 */
package app.cooker;

import Z4.k;

import hashing.HashUtils;

import strings.JsFormatter;

public final class CookerEvent {
    public final long timeMillis;
    public final String foregroundAppPackage;
    
    public CookerEvent(long timeMillis, String foregroundAppPackage) {
        k.f(foregroundAppPackage, "foregroundAppPackage");
        this.timeMillis = timeMillis;
        this.foregroundAppPackage = foregroundAppPackage;
    }
    
    @Override
    public final boolean equals(Object other) {
        // Returning early when other is this same object skips the field comparison.
        if (this != other) {
            if (other instanceof CookerEvent) {
                CookerEvent event = (CookerEvent) other;
                if (this.timeMillis == event.timeMillis 
                    && k.a(this.foregroundAppPackage, event.foregroundAppPackage)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }
    
    @Override
    public final int hashCode() {
        // Integer.hashCode(0) is 0, so the first argument is always 0 and the hash depends only on
        // the timestamp and, below, the package name.
        int hash = HashUtils.hashLong(Integer.hashCode(0) * 31, 31, this.timeMillis);
        return this.foregroundAppPackage.hashCode() + hash;
    }
    
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CookerEvent(eventType=0, time=");
        sb.append(this.timeMillis);
        sb.append(", foregroundAppPackage=");
        return JsFormatter.appendAndBuild(sb, this.foregroundAppPackage, ")");
    }
}
