/*
 * Mutable holder for cooker settings with value equality across all six fields: three long periods
 * with defaults and three optional values that start as null. equals and hashCode read the same
 * fields, so equal configs hash alike. Changing a field after storing the object in a hash-based
 * collection changes its hash.
 */
package app.liveview;

import app.hashing.Hashes;
import app.text.Strings;

public final class CookersConfig {
    /**
     * This default is three times cookSendPeriod's 3600000, and maxSingleCookPeriod's default of
     * 259200000 is 24 times this one.
     */
    public long cookersPeriod = 10800000L;
    public long cookSendPeriod = 3600000L;
    public long maxSingleCookPeriod = 259200000L;
    public java.lang.Integer coldBatteryThreshold = null;
    public java.lang.Integer hotBatteryThreshold = null;
    public java.lang.String signalRanges = null;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CookersConfig)) {
            return false;
        }
        CookersConfig cookersConfig = (CookersConfig) obj;
        // The nullable fields go through Z4.k.a, and the longs are compared with !=.
        if (this.cookersPeriod != cookersConfig.cookersPeriod || this.cookSendPeriod != cookersConfig.cookSendPeriod || this.maxSingleCookPeriod != cookersConfig.maxSingleCookPeriod || !Z4.k.a(this.coldBatteryThreshold, cookersConfig.coldBatteryThreshold) || !Z4.k.a(this.hotBatteryThreshold, cookersConfig.hotBatteryThreshold) || !Z4.k.a(this.signalRanges, cookersConfig.signalRanges)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int iMixLong = Hashes.mixLong(Hashes.mixLong(Long.hashCode(this.cookersPeriod) * 31, 31, this.cookSendPeriod), 31, this.maxSingleCookPeriod);
        java.lang.Integer num = this.coldBatteryThreshold;
        // A null threshold adds 0 before the multiply by 31, and since an Integer's hash is its
        // value, a threshold of 0 mixes exactly like null.
        int iOfNullable = (iMixLong + (num == null ? 0 : num.hashCode())) * 31;
        java.lang.Integer num2 = this.hotBatteryThreshold;
        int iOfNullable2 = (iOfNullable + (num2 == null ? 0 : num2.hashCode())) * 31;
        java.lang.String str = this.signalRanges;
        return iOfNullable2 + (str != null ? str.hashCode() : 0);
    }

    @Override
    public final String toString() {
        long cookersPeriod = this.cookersPeriod;
        long cookSendPeriod = this.cookSendPeriod;
        long maxSingleCookPeriod = this.maxSingleCookPeriod;
        java.lang.Integer coldBatteryThreshold = this.coldBatteryThreshold;
        java.lang.Integer hotBatteryThreshold = this.hotBatteryThreshold;
        java.lang.String signalRanges = this.signalRanges;
        // Lists the six fields in declaration order with signalRanges last, in the form
        // CookersConfig(cookersPeriod=..., ..., signalRanges=...).
        return Strings.endBuilder(Strings.startBuilder("CookersConfig(cookersPeriod=", cookersPeriod, ", cookSendPeriod=").append(cookSendPeriod)
                .append(", maxSingleCookPeriod=").append(maxSingleCookPeriod).append(", coldBatteryThreshold=").append(coldBatteryThreshold)
                .append(", hotBatteryThreshold=").append(hotBatteryThreshold).append(", signalRanges="), signalRanges, ")");
    }
}
