/*
 * Pairs a FindSecurityConfig with a configuration ID as one value: equals and hashCode both use
 * the two parts, so equal pairs hash alike and can serve as map or set keys.
 */
package app.dds;

import net.quaritor.talrovex.messenger.handlers.FindSecurityConfig;

public final class SecurityConfigWithId {
    public final FindSecurityConfig security;
    public final String configId;

    public SecurityConfigWithId(FindSecurityConfig fsc, String id) {
        Z4.k.f(id, "configId");
        security = fsc;
        configId = id;
    }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SecurityConfigWithId)) return false;
        SecurityConfigWithId o = (SecurityConfigWithId) other;
        FindSecurityConfig s = o.security;
        if (!Z4.k.a(security, s)) return false;
        if (!Z4.k.a(configId, o.configId)) return false;
        return true;
    }

    @Override public final int hashCode() {
        // A null security hashes as 0.
        int h = security == null ? 0 : security.hashCode();
        // Combines the two hashes with the usual multiplier 31: a security hash of 7 and a
        // configId hash of 2 give 7 * 31 + 2 = 219; configId must not be null here.
        h *= 31;
        h += configId.hashCode();
        return h;
    }

    @Override public final String toString() {
        return "SecurityConfigWithId(security=" + security + ", configId=" + configId + ")";
    }
}
