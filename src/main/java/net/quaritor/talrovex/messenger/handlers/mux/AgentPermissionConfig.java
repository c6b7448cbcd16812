/*
 * Holds one FindSecurityConfig, which may be null, and exposes it through a getter. @Keep stops
 * code shrinking from removing or renaming the class.
 */
package net.quaritor.talrovex.messenger.handlers.mux;

import T6.c_2;

import androidx.annotation.Keep;

@Keep
@B0.C_2(parameters = 0)
public final class AgentPermissionConfig {
    public static final int $stable = 8;
    @c_2("fdConf")
    @Gh.m_2
    private final FindSecurityConfig security;

    public AgentPermissionConfig(@Gh.m_2 FindSecurityConfig security) {
        this.security = security;
    }

    @Gh.m_2
    public final FindSecurityConfig getSecurity() {
        return this.security;
    }
}
