/*
 * Adds EAS settings to the shared email fields: domain, user name, server address, two SSL flags,
 * a client certificate alias and a calendar lookback. In the Parcel, the base fields come first,
 * written by super.writeToParcel and read by super(in), and these seven fields follow in a fixed
 * order. CREATOR rebuilds instances through the Parcel constructor.
 */
package net.quaritor.mobicontrol.enterprise.email;

import android.os.Parcel;

/**
 * A simple data holder for EAS parameters.
 */
public class EasEmailAccountInfo extends BaseEmailAccountInfo {
    public String domain;

    public String userName;

    public String serverAddress;

    public boolean useSecureSSL;

    public boolean acceptAllSslCerts;

    public String clientCertAlias;

    public int maxCalenderLookback;

    public EasEmailAccountInfo() {
    }

    /**
     * Lists its own fields first and then appends the base class fragment, which adds the shared
     * fields and the closing brace.
     */
    @Override
    public String toString() {
        return "EasEmailAccountInfo{" +
                "domain='" + domain + '\'' +
                ", userName='" + userName + '\'' +
                ", serverAddress='" + serverAddress + '\'' +
                ", useSecureSSL=" + useSecureSSL +
                ", acceptAllSslCerts=" + acceptAllSslCerts +
                ", clientCertAlias='" + clientCertAlias + '\'' +
                ", maxCalenderLookback=" + maxCalenderLookback +
                super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        // The base fields are written first, and the Parcel constructor calls super(in) first to
        // match; swapping the order on either side shifts every field.
        super.writeToParcel(parcel, i);
        parcel.writeString(domain);
        parcel.writeString(userName);
        parcel.writeString(serverAddress);
        parcel.writeByte(useSecureSSL ? (byte) 1 : (byte) 0);
        parcel.writeByte(acceptAllSslCerts ? (byte) 1 : (byte) 0);
        parcel.writeString(clientCertAlias);
        parcel.writeInt(maxCalenderLookback);
    }

    /**
     * super(in) must run before these reads so that the Parcel is already past the base fields.
     */
    public EasEmailAccountInfo(Parcel in){
        super(in);
        this.domain = in.readString();
        this.userName = in.readString();
        this.serverAddress = in.readString();
        this.useSecureSSL = in.readByte() == 1;
        this.acceptAllSslCerts = in.readByte() == 1;
        this.clientCertAlias = in.readString();
        this.maxCalenderLookback = in.readInt();
    }

    /**
     * Android finds this field by name on the concrete class; the base class defines none, so this
     * subclass needs its own.
     */
    public static final Creator<EasEmailAccountInfo> CREATOR = new Creator<EasEmailAccountInfo>() {
        @Override
        public EasEmailAccountInfo createFromParcel(final Parcel in) {
            return new EasEmailAccountInfo(in);
        }

        @Override
        public EasEmailAccountInfo[] newArray(final int size) {
            return new EasEmailAccountInfo[size];
        }
    };
}
