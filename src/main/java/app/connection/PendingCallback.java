/*
 * Pairs a two-argument callback with its timeout job as a value object. Equality needs both fields
 * to be equal, and hashCode is timeoutJob.hashCode() + 31 * callback.hashCode(), so the same
 * callback with a different job gives a different entry. Both fields are dereferenced, so neither
 * may be null when equals or hashCode is used.
 */
package app.connection;

import kotlin.jvm.functions.Function2;

import r6.m0_2;

public final class PendingCallback {
    public final Function2 callback;
    public final m0_2 timeoutJob;

    public PendingCallback(Function2 callback, m0_2 timeoutJob) {
        this.callback = callback;
        this.timeoutJob = timeoutJob;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PendingCallback)) {
            return false;
        } else {
            PendingCallback otherCallback = (PendingCallback) other;

            boolean callbackEquals = false;
            if (this.callback.equals(otherCallback.callback)) {
                callbackEquals = true;
            }

            if (!callbackEquals) {
                return false;
            }

            boolean timeoutJobEquals = this.timeoutJob.equals(otherCallback.timeoutJob);
            return timeoutJobEquals;
        }
    }

    @Override
    public final int hashCode() {
        return this.timeoutJob.hashCode() + (this.callback.hashCode() * 31);
    }

    public final String toString() {
        return "MessageCallback(callback=" + this.callback + ", timeoutJob=" + this.timeoutJob + ")";
    }
}
