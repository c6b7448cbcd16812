/*
 * Immutable per-app entry pairing an int app id and a package name with two flags, sendAppUsage
 * and sendDataUsage, exposed through getters.
 */
package net.quaritor.talrovex.messenger.handlers.mux;

import T6.c_2;

import androidx.annotation.Keep;

import p8.L_2;

@Keep
@B0.C_2(parameters = 1)
public final class WhiteListConfig {
    public static final int $stable = 0;
    @c_2("appId")
    private final int appId;
    @c_2("packageId")
    @Gh.l_2
    private final String packageName;
    /**
     * The annotation value here is "activity", which differs from the field name sendAppUsage, so
     * code that refers to the annotated name must use "activity".
     */
    @c_2("activity")
    private final boolean sendAppUsage;
    /**
     * Likewise, sendDataUsage is annotated "usage".
     */
    @c_2("usage")
    private final boolean sendDataUsage;

    public WhiteListConfig(int appId, @Gh.l_2 String packageName, boolean sendAppUsage, boolean sendDataUsage) {
        // Only packageName goes through L_2.p; the int and boolean fields are stored unchecked.
        L_2.p(packageName, "packageName");
        this.appId = appId;
        this.packageName = packageName;
        this.sendAppUsage = sendAppUsage;
        this.sendDataUsage = sendDataUsage;
    }

    public final int getAppId() {
        return this.appId;
    }

    @Gh.l_2
    public final String getPackageName() {
        return this.packageName;
    }

    public final boolean getSendAppUsage() {
        return this.sendAppUsage;
    }

    public final boolean getSendDataUsage() {
        return this.sendDataUsage;
    }
}
