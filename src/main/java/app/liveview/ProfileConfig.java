/*
 * Mutable holder for a profile's settings with value equality over all nine fields. The defaults
 * give a non-null profileName, a collectorsPeriod of 900000, both upload flags off, null for the
 * four optional values and 0 for cookersFlags. hashCode folds the fields in declaration order,
 * multiplying by 31 between them. equals compares the same fields, so equal objects hash alike.
 */
package app.liveview;

import app.hashing.Hashes;

public final class ProfileConfig {
    /**
     * hashCode calls profileName.hashCode() directly, so this field must stay non-null.
     */
    public String profileName = "";
    public long collectorsPeriod = 900000L;
    public boolean uploadCellular = false;
    public boolean uploadRoaming = false;
    public java.lang.Integer appStorageReportThreshold = null;
    public java.lang.Integer minDistance = null;
    public java.lang.Integer maxLocations = null;
    public java.lang.String dropoutThresholds = null;
    public int cookersFlags = 0;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProfileConfig)) {
            return false;
        }
        ProfileConfig profileConfig = (ProfileConfig) obj;
        // Strings and nullable Integers go through Z4.k.a, and primitives through !=; cookersFlags
        // is checked last, once the rest match.
        if (!Z4.k.a(this.profileName, profileConfig.profileName) || this.collectorsPeriod != profileConfig.collectorsPeriod || this.uploadCellular != profileConfig.uploadCellular || this.uploadRoaming != profileConfig.uploadRoaming || !Z4.k.a(this.appStorageReportThreshold, profileConfig.appStorageReportThreshold) || !Z4.k.a(this.minDistance, profileConfig.minDistance) || !Z4.k.a(this.maxLocations, profileConfig.maxLocations) || !Z4.k.a(this.dropoutThresholds, profileConfig.dropoutThresholds)) {
            return false;
        }
        return this.cookersFlags == profileConfig.cookersFlags;
    }

    @Override
    public final int hashCode() {
        int iMixBoolean = Hashes.mixBoolean(Hashes.mixBoolean(Hashes.mixLong(this.profileName.hashCode() * 31, 31, this.collectorsPeriod), 31, this.uploadCellular), 31, this.uploadRoaming);
        java.lang.Integer num = this.appStorageReportThreshold;
        // A null Integer adds 0, so null and a stored 0 contribute the same, since an Integer's
        // hash is its value.
        int iOfNullable = (iMixBoolean + (num == null ? 0 : num.hashCode())) * 31;
        java.lang.Integer num2 = this.minDistance;
        int iOfNullable2 = (iOfNullable + (num2 == null ? 0 : num2.hashCode())) * 31;
        java.lang.Integer num3 = this.maxLocations;
        int iOfNullable3 = (iOfNullable2 + (num3 == null ? 0 : num3.hashCode())) * 31;
        java.lang.String str = this.dropoutThresholds;
        // cookersFlags is added after the final multiply: with h accumulated so far and flags of
        // 3, the result is h*31 + 3, wrapping like any int on overflow.
        return Integer.hashCode(this.cookersFlags) + ((iOfNullable3 + (str != null ? str.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        java.lang.String profileName = this.profileName;
        long collectorsPeriod = this.collectorsPeriod;
        boolean uploadCellular = this.uploadCellular;
        boolean uploadRoaming = this.uploadRoaming;
        java.lang.Integer appStorageReportThreshold = this.appStorageReportThreshold;
        java.lang.Integer minDistance = this.minDistance;
        java.lang.Integer maxLocations = this.maxLocations;
        java.lang.String dropoutThresholds = this.dropoutThresholds;
        int cookersFlags = this.cookersFlags;
        return "ProfileConfig(profileName=" + profileName + ", collectorsPeriod=" + collectorsPeriod + ", uploadCellular=" + uploadCellular
                + ", uploadRoaming=" + uploadRoaming + ", appStorageReportThreshold=" + appStorageReportThreshold + ", minDistance=" + minDistance + ", maxLocations="
                + maxLocations + ", dropoutThresholds=" + dropoutThresholds + ", cookersFlags=" + cookersFlags + ")";
    }
}
