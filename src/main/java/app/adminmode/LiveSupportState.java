/*
 * Immutable value that holds six status strings and gives them value semantics. equals compares
 * every field in constructor order, hashCode folds them together with factor 31, and toString
 * lists them in the same order. Only installStatus and boundStatus are checked for null at
 * construction. hashCode relies on that check when it calls boundStatus.hashCode() directly.
 */
package app.adminmode;

import app.map.HashSupport;

import formatting.JsFormatter;

import runtime.Checks;

public final class LiveSupportState
{
    public final String authStatus;
    public final String boundStatus;
    public final String installStatus;
    public final String networkStatus;
    public final String trustStatus;
    public final String websocketStatus;

    public LiveSupportState(String networkStatus, String authStatus, String websocketStatus, String trustStatus, String installStatus, String boundStatus)
    {
        // Only these two are rejected when null. The other four statuses may be null and are
        // handled so in equals and hashCode.
        Checks.checkParameter(installStatus, "installStatus");
        Checks.checkParameter(boundStatus, "boundStatus");
        this.networkStatus = networkStatus;
        this.authStatus = authStatus;
        this.websocketStatus = websocketStatus;
        this.trustStatus = trustStatus;
        this.installStatus = installStatus;
        this.boundStatus = boundStatus;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(!(obj instanceof LiveSupportState))
            return false;
        LiveSupportState liveSupportState = (LiveSupportState)obj;
        // Fields are compared in constructor order, and the first mismatch returns false.
        if(!Checks.areEqual(this.networkStatus, liveSupportState.networkStatus))
            return false;
        if(!Checks.areEqual(this.authStatus, liveSupportState.authStatus))
            return false;
        if(!Checks.areEqual(this.websocketStatus, liveSupportState.websocketStatus))
            return false;
        if(!Checks.areEqual(this.trustStatus, liveSupportState.trustStatus))
            return false;
        if(!Checks.areEqual(this.installStatus, liveSupportState.installStatus))
            return false;
        return Checks.areEqual(this.boundStatus, liveSupportState.boundStatus);
    }

    @Override
    public final int hashCode()
    {
        // A null networkStatus contributes 0, and its hash is multiplied by 31 before authStatus,
        // websocketStatus, trustStatus and installStatus are folded in through HashSupport.mix
        // with 31. boundStatus is added last without a null check, because the constructor has
        // already rejected null.
        return this.boundStatus.hashCode() + HashSupport.mix(HashSupport.mix(HashSupport.mix(HashSupport.mix((this.networkStatus == null ? 0 : this.networkStatus.hashCode()) * 31, this.authStatus, 31), this.websocketStatus, 31), this.trustStatus, 31), this.installStatus, 31);
    }

    @Override
    public final String toString()
    {
        StringBuilder sb1 = new StringBuilder("LiveSupportState(networkStatus=");
        sb1.append(this.networkStatus);
        sb1.append(", authStatus=");
        sb1.append(this.authStatus);
        sb1.append(", websocketStatus=");
        sb1.append(this.websocketStatus);
        sb1.append(", trustStatus=");
        sb1.append(this.trustStatus);
        sb1.append(", installStatus=");
        sb1.append(this.installStatus);
        sb1.append(", boundStatus=");
        // Finishes with boundStatus followed by the closing ")" that is passed in.
        return JsFormatter.appendClosing(sb1, this.boundStatus, ")");
    }
}
