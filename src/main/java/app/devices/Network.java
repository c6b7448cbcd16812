/*
 * Immutable holder of four optional strings: carrier, MAC, public IP and internal IP. No argument
 * is checked, so any may be null; equality needs all four to match, and hashCode and toString walk
 * them in the same order.
 */
package app.devices;

import app.map.SessionCoroutine;

import Z4.k;

import text.JsFormatter;

public final class Network {
    public final String carrier;
    public final String mac;
    public final String publicIp;
    public final String internalIp;

    public Network(String carrier, String mac, String publicIp, String internalIp) {
        this.carrier = carrier;
        this.mac = mac;
        this.publicIp = publicIp;
        this.internalIp = internalIp;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Network)) return false;
        Network o2 = (Network) other;
        if (!k.a(carrier, o2.carrier)) return false;
        if (!k.a(mac, o2.mac)) return false;
        if (!k.a(publicIp, o2.publicIp)) return false;
        if (!k.a(internalIp, o2.internalIp)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode maps a null carrier or internalIp to 0; internalIp is added last,
        // without a further multiply by 31.
        int result = SessionCoroutine.hashWithString(SessionCoroutine.hashWithString(java.util.Objects.hashCode(carrier) * 31, mac, 31), publicIp, 31);
        return java.util.Objects.hashCode(internalIp) + result;
    }

    @Override
    public String toString() {
        return JsFormatter.appendAndBuild(new StringBuilder("Network(carrier=").append(carrier).append(", mac=").append(mac)
                .append(", publicIp=").append(publicIp).append(", internalIp="), internalIp, ")");
    }
}
