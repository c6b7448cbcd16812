/*
 * Carries one package's install, uninstall, crash and ANR counts, an AppStatus and three boolean
 * flags through a Parcel. writeToParcel sends the status as its numeric code and each boolean as a
 * single byte, and the Parcel constructor reads the same sequence back, rebuilding the status
 * through AppStatus.fromCode. equals and hashCode use every field. Only packageName is final; the
 * other fields are public and mutable, so changing one also changes the hash of an instance
 * already stored in a hash-based collection.
 */
package net.quaritor.mobicontrol.enterprise.appcontrol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds application related property.
 */
public class AppPropertyInfo implements Parcelable {
    public final String packageName;
    public int installCount;
    public int uninstallCount;
    public int crashedCount;
    public int anrCount;
    public AppStatus appStatus = AppStatus.DEFAULT;
    public boolean isEnabledInstall = true;
    public boolean isEnabledUninstall = true;
    public boolean isMDMInstall = false;

    public AppPropertyInfo(final Parcel in) {
        this.packageName = in.readString();
        this.installCount = in.readInt();
        this.uninstallCount = in.readInt();
        this.crashedCount = in.readInt();
        this.anrCount = in.readInt();
        // fromCode throws IllegalArgumentException for any code outside 0 to 3, so a Parcel
        // carrying an unknown status fails here and does not fall back to DEFAULT.
        this.appStatus = AppStatus.fromCode(in.readInt());
        // Each boolean travels as one byte, and only the value 1 reads back as true, which matches
        // the 1 or 0 that writeToParcel writes.
        this.isEnabledInstall = in.readByte() == 1;
        this.isEnabledUninstall = in.readByte() == 1;
        this.isMDMInstall = in.readByte() == 1;
    }

    public static final Creator<AppPropertyInfo> CREATOR = new Creator<AppPropertyInfo>() {
        @Override
        public AppPropertyInfo createFromParcel(final Parcel in) {
            return new AppPropertyInfo(in);
        }

        @Override
        public AppPropertyInfo[] newArray(final int size) {
            return new AppPropertyInfo[size];
        }
    };

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        // The classes must match exactly, so an instance of a subclass never equals an instance of
        // this class.
        if (o == null || AppPropertyInfo.class != o.getClass()) {
            return false;
        }

        final AppPropertyInfo that = (AppPropertyInfo) o;

        if (installCount != that.installCount) {
            return false;
        }
        if (uninstallCount != that.uninstallCount) {
            return false;
        }
        if (crashedCount != that.crashedCount) {
            return false;
        }
        if (anrCount != that.anrCount) {
            return false;
        }
        if (appStatus != that.appStatus) {
            return false;
        }
        if (isEnabledInstall != that.isEnabledInstall) {
            return false;
        }
        if (isEnabledUninstall != that.isEnabledUninstall) {
            return false;
        }
        if (isMDMInstall != that.isMDMInstall) {
            return false;
        }
        // packageName is compared last and is dereferenced without a null check, so equals and
        // hashCode both expect it to be non-null.
        return packageName.equals(that.packageName);
    }

    @Override
    public int hashCode() {
        // Folds the same fields that equals compares, adding each boolean as 1 or 0 and the status
        // through the enum's own hashCode.
        int result = packageName.hashCode();
        result = 31 * result + installCount;
        result = 31 * result + uninstallCount;
        result = 31 * result + crashedCount;
        result = 31 * result + anrCount;
        result = 31 * result + appStatus.hashCode();
        result = 31 * result + (isEnabledInstall ? 1 : 0);
        result = 31 * result + (isEnabledUninstall ? 1 : 0);
        result = 31 * result + (isMDMInstall ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AppPropertyInfo{" +
                "packageName='" + packageName + '\'' +
                ", installCount=" + installCount +
                ", uninstallCount=" + uninstallCount +
                ", crashedCount=" + crashedCount +
                ", anrCount=" + anrCount +
                ", appStatus=" + appStatus +
                ", isEnabledInstall=" + isEnabledInstall +
                ", isEnabledUninstall=" + isEnabledUninstall +
                ", isMDMInstall=" + isMDMInstall +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        parcel.writeString(packageName);
        parcel.writeInt(installCount);
        parcel.writeInt(uninstallCount);
        parcel.writeInt(crashedCount);
        parcel.writeInt(anrCount);
        // The status is sent as its explicit code rather than its ordinal or name, so reordering
        // the enum constants leaves the Parcel format unchanged as long as each code stays the
        // same.
        parcel.writeInt(appStatus.getCode());
        parcel.writeByte(isEnabledInstall ? (byte) 1 : (byte) 0);
        parcel.writeByte(isEnabledUninstall ? (byte) 1 : (byte) 0);
        parcel.writeByte(isMDMInstall ? (byte) 1 : (byte) 0);
    }

    /**
     * Each constant carries an explicit numeric code, and fromCode's switch maps codes back, so
     * adding a constant needs both a code and a matching case.
     */
    public enum AppStatus {
        DEFAULT(0),
        ENABLED(1),
        DISABLED_SOFT(2),
        DISABLED_HARD(3);

        public final int code;

        AppStatus(final int code) {
            this.code = code;
        }

        /**
         * For example, code 2 returns DISABLED_SOFT, while code 4 or -1 falls to default and
         * throws.
         */
        public static AppStatus fromCode(final int code) {
            switch (code) {
                case 0:
                    return DEFAULT;
                case 1:
                    return ENABLED;
                case 2:
                    return DISABLED_SOFT;
                case 3:
                    return DISABLED_HARD;
                default:
                    throw new IllegalArgumentException("Unknown status code");
            }
        }

        public int getCode() {
            return code;
        }

        /**
         * Prints only the numeric code, so DISABLED_HARD appears as AppStatus{status=3} and the
         * outer toString shows no constant name.
         */
        @Override
        public String toString() {
            return "AppStatus{" +
                    "status=" + getCode() +
                    '}';
        }
    }
}
