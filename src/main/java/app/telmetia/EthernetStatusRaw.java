package app.telmetia;

/**
 * One row of EthernetStatusRaw: whether Ethernet was connected at time.
 */
public final class EthernetStatusRaw {
    public final long time;
    public final boolean isConnected;

    public EthernetStatusRaw(long time, boolean isConnected) {
        this.time = time;
        this.isConnected = isConnected;
    }
}
