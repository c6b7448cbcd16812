/*
 * Immutable snapshot of the messenger link with three flags. The constructor also stores negated
 * copies, so readers can test either polarity directly. equals and hashCode compare only the three
 * primary flags, which is enough because the negated ones are derived from them.
 */
package app.connection;

public final class ConnectionState {
    public final boolean isConnecting;
    public final boolean isConnected;
    public final boolean isAuthenticated;
    public final boolean isNotConnecting;
    public final boolean isNotConnected;
    public final boolean isNotAuthenticated;

    public ConnectionState(boolean isConnecting, boolean isConnected, boolean isAuthenticated) {
        this.isConnecting = isConnecting;
        this.isConnected = isConnected;
        this.isAuthenticated = isAuthenticated;
        this.isNotConnecting = !isConnecting;
        this.isNotConnected = !isConnected;
        this.isNotAuthenticated = !isAuthenticated;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConnectionState)) return false;

        ConnectionState that = (ConnectionState) other;
        return this.isConnecting == that.isConnecting &&
                this.isConnected == that.isConnected &&
                this.isAuthenticated == that.isAuthenticated;
    }

    public int hashCode() {
        int hash = Boolean.hashCode(isConnecting);
        // Uses the usual multiply-by-31 combination; for (true, false, true) it gives
        // ((1231*31)+1237)*31+1231 = 1222569.
        hash = hash * 31 + Boolean.hashCode(isConnected);
        hash = hash * 31 + Boolean.hashCode(isAuthenticated);
        return hash;
    }

    public String toString() {
        return "ConnectionStatus(isConnecting=" + isConnecting +
                ", isConnected=" + isConnected +
                ", isAuthenticated=" + isAuthenticated + ")";
    }
}
