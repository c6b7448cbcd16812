/*
 * Carries one Wi-Fi network's proxy settings (SSID, host, port, PAC URL, exclusion list) through a
 * Parcel as an immutable value. writeToParcel writes the five fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so the two must
 * be changed together. equals and hashCode cover all five fields, and two null strings count as
 * equal.
 */
package net.quaritor.mobicontrol.androidplus.wificonfiguration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds Wi-Fi proxy settings.
 */
public class WifiProxySettingsInfo implements Parcelable {
    public final String ssid;
    public final String host;
    public final int port;
    public final String pacUrl;
    public final String exclusionList;

    /**
     * A Parcel carries no field names, so these reads must follow writeToParcel's order exactly;
     * any mismatch shifts every later value.
     */
    public WifiProxySettingsInfo(final Parcel in) {
        this.ssid = in.readString();
        this.host = in.readString();
        this.port = in.readInt();
        this.pacUrl = in.readString();
        this.exclusionList = in.readString();
    }

    /**
     * Android finds this static field by name and uses it to rebuild instances from a Parcel.
     */
    public static final Creator<WifiProxySettingsInfo> CREATOR = new Creator<WifiProxySettingsInfo>() {
        @Override
        public WifiProxySettingsInfo createFromParcel(final Parcel in) {
            return new WifiProxySettingsInfo(in);
        }

        @Override
        public WifiProxySettingsInfo[] newArray(final int size) {
            return new WifiProxySettingsInfo[size];
        }
    };

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The classes must match exactly rather than pass an instanceof test, so a subclass
        // instance is never equal to a base instance.
        if (o == null || WifiProxySettingsInfo.class != o.getClass()) {
            return false;
        }

        final WifiProxySettingsInfo that = (WifiProxySettingsInfo) o;

        // Each string is compared null-safely: two nulls match, but a null and a non-null value do
        // not.
        if (ssid != null ? !ssid.equals(that.ssid) : that.ssid != null) {
            return false;
        }
        if (host != null ? !host.equals(that.host) : that.host != null) {
            return false;
        }
        if (port != that.port) {
            return false;
        }
        if (pacUrl != null ? !pacUrl.equals(that.pacUrl) : that.pacUrl != null) {
            return false;
        }
        return exclusionList != null ? exclusionList.equals(that.exclusionList) : that.exclusionList == null;

    }

    @Override
    public int hashCode() {
        // The usual multiply-by-31 fold over the same fields as equals, with a null string adding
        // 0, so equal objects give equal hashes.
        int result = ssid != null ? ssid.hashCode() : 0;
        result = 31 * result + (host != null ? host.hashCode() : 0);
        result = 31 * result + port;
        result = 31 * result + (pacUrl != null ? pacUrl.hashCode() : 0);
        result = 31 * result + (exclusionList != null ? exclusionList.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "WifiProxySettingsInfo{" +
                "SSID='" + ssid + '\'' +
                ", host='" + host + '\'' +
                ", port=" + port + '\'' +
                ", pacUrl='" + pacUrl + '\'' +
                ", exclusionList='" + exclusionList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes defines the layout the constructor reads; the flags argument is
     * not used.
     */
    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        parcel.writeString(this.ssid);
        parcel.writeString(this.host);
        parcel.writeInt(this.port);
        parcel.writeString(this.pacUrl);
        parcel.writeString(this.exclusionList);
    }
}
