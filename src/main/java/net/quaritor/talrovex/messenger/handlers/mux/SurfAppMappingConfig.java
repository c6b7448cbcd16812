/*
 * Immutable mapping record that pairs an id string with a config string and a send flag. @Keep
 * keeps the class and its annotated fields from being stripped or renamed.
 */
package net.quaritor.talrovex.messenger.handlers.mux;

import T6.c_2;

import androidx.annotation.Keep;

import p8.L_2;

@Keep
@B0.C_2(parameters = 1)
public final class SurfAppMappingConfig {
    public static final int $stable = 0;
    @c_2("WebAppId")
    @Gh.l_2
    private final String id;
    @c_2("Config")
    @Gh.l_2
    private final String config;
    @c_2("Send")
    private final boolean send;

    public SurfAppMappingConfig(@Gh.l_2 String id, @Gh.l_2 String config, boolean send) {
        L_2.p(id, "id");
        // Both strings are passed to L_2.p with their names before assignment.
        L_2.p(config, "config");
        this.id = id;
        this.config = config;
        this.send = send;
    }

    @Gh.l_2
    public final String getConfig() {
        return this.config;
    }

    @Gh.l_2
    public final String getId() {
        return this.id;
    }

    public final boolean getSend() {
        return this.send;
    }
}
