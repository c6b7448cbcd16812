/*
 * Immutable holder for find-device security settings: a Password, hunt and find flags, an int
 * timeout and a list of Group values. Its fields are read only through getters.
 */
package net.quaritor.talrovex.messenger.handlers.mux;

import T6.c_2;

import androidx.annotation.Keep;

import java.util.List;

import net.quaritor.talrovex.finddevice.models.messages.Group;

import p8.L_2;

@Keep
@B0.C_2(parameters = 0)
public final class FindSecurityConfig {
    public static final int $stable = 8;
    @c_2("Ccp")
    @Gh.l_2
    private final Password password;
    @c_2("AccHunt")
    private final boolean allowHunt;
    @c_2("FdAllow")
    private final boolean allowFind;
    @c_2("TmOut")
    private final int timeOut;
    @c_2("Filter")
    @Gh.l_2
    private final List<Group> groups;

    public FindSecurityConfig(@Gh.l_2 Password password, boolean allowHunt, boolean allowFind, int timeOut, @Gh.l_2 List<Group> groups) {
        // Password and groups are passed to L_2.p with their parameter names before any field is
        // assigned.
        L_2.p(password, "password");
        L_2.p(groups, "groups");
        this.password = password;
        this.allowHunt = allowHunt;
        this.allowFind = allowFind;
        // The timeout is stored as given, with no range check, so zero or negative values are
        // accepted.
        this.timeOut = timeOut;
        // The list reference is stored as passed, so later changes to the caller's list show
        // through getGroups.
        this.groups = groups;
    }

    public final boolean getAllowFind() {
        return this.allowFind;
    }

    public final boolean getAllowHunt() {
        return this.allowHunt;
    }

    @Gh.l_2
    public final List<Group> getGroups() {
        return this.groups;
    }

    @Gh.l_2
    public final Password getPassword() {
        return this.password;
    }

    public final int getTimeOut() {
        return this.timeOut;
    }
}
