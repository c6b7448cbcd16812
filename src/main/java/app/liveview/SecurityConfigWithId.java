/*
 * Value pair of a FindSecurityConfig and a configId string that is compared, hashed and printed on
 * both parts together.
 */
package app.liveview;

import net.quaritor.talrovex.messenger.handlers.FindSecurityConfig;

public final class SecurityConfigWithId {
    public final FindSecurityConfig security;
    public final String configId;

    public SecurityConfigWithId(FindSecurityConfig security, String configId) {
        // configId is passed to Z4.k.f before either field is set, while security gets no such
        // call.
        Z4.k.f(configId, "configId");
        this.security = security;
        this.configId = configId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SecurityConfigWithId)) {
            return false;
        }
        SecurityConfigWithId securityConfigWithId = (SecurityConfigWithId) obj;
        return !Z4.k.a(this.security, securityConfigWithId.security) ? false : Z4.k.a(this.configId, securityConfigWithId.configId);
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes as security*31 + configId, so hashes 2 and 5 give 67;
        // a null security hashes as 0.
        return ((this.security == null ? 0 : this.security.hashCode()) * 31) + this.configId.hashCode();
    }

    @Override
    public final String toString() {
        return "SecurityConfigWithId(security=" + this.security + ", configId=" + this.configId + ")";
    }
}
