/*
 * Holds the messenger connection settings, a server address and three integer timing values, as a
 * plain mutable value object. Its equals, hashCode and toString all cover the same four fields, so
 * two instances with equal field values compare equal, hash alike and print alike.
 */
package app.connection;

import kotlin.jvm.internal.Intrinsics;

public final class MessengerConfiguration {
    public String serverAddress;
    public int pulseTimeout;
    public int messageTimeout;
    public int reconnectDelay;

    @Override
    public String toString() {
        return "MessengerConfiguration(pulseTimeout=" + this.pulseTimeout + ", messageTimeout=" + this.messageTimeout + ", reconnectDelay=" + this.reconnectDelay + ", serverAddress=" + this.serverAddress + ")";
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.pulseTimeout);
        result = result * 31 + Integer.hashCode(this.messageTimeout);
        result = result * 31 + Integer.hashCode(this.reconnectDelay);
        // serverAddress may be null; a null address contributes 0 to the hash.
        result = result * 31 + (this.serverAddress == null ? 0 : this.serverAddress.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(!(o instanceof MessengerConfiguration)) {
            return false;
        } else {
            MessengerConfiguration other = (MessengerConfiguration)o;
            // The three ints are compared first and the address last. Intrinsics.areEqual is
            // null-aware, so two null addresses count as equal and one null address never matches
            // a non-null one.
            return this.pulseTimeout != other.pulseTimeout ? false : (this.messageTimeout != other.messageTimeout ? false : (this.reconnectDelay != other.reconnectDelay ? false : Intrinsics.areEqual(this.serverAddress, other.serverAddress)));
        }
    }
}
