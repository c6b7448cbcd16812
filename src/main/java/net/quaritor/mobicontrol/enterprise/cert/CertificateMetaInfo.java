/*
 * Carries a certificate's alias, serial number, subject and issuer names, and the two validity
 * bounds through a Parcel as immutable fields. writeToParcel writes the four strings and then the
 * two bounds as primitive longs. The Parcel constructor, reached through CREATOR, reads them back
 * in that same order.
 */
package net.quaritor.mobicontrol.enterprise.cert;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Certificate meta info holder
 */
public final class CertificateMetaInfo implements Parcelable {
    public final String alias;
    public final String serialNumber;
    public final String subjectDN;
    public final String issuerDN;
    /**
     * These are boxed Longs, but writeToParcel unboxes them into writeLong, so both must be
     * non-null when the object is written.
     */
    public final Long notBefore;
    public final Long notAfter;


    public CertificateMetaInfo(final Parcel in) {
        alias = in.readString();
        serialNumber = in.readString();
        subjectDN = in.readString();
        issuerDN = in.readString();
        // readLong returns a primitive, which is then autoboxed, so both bounds are non-null after
        // unparceling.
        notBefore = in.readLong();
        notAfter = in.readLong();
    }

    public static final Creator<CertificateMetaInfo> CREATOR = new Creator<CertificateMetaInfo>() {
        @Override
        public CertificateMetaInfo createFromParcel(final Parcel in) {
            return new CertificateMetaInfo(in);
        }

        @Override
        public CertificateMetaInfo[] newArray(final int size) {
            return new CertificateMetaInfo[size];
        }
    };

    @Override
    public String toString() {
        return "CertificateMetaInfo{" +
                "alias='" + alias + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", subjectDN='" + subjectDN + '\'' +
                ", issuerDN='" + issuerDN + '\'' +
                ", notBefore=" + notBefore +
                ", notAfter=" + notAfter +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        // This order defines the layout the Parcel constructor reads, with the strings first and
        // then notBefore and notAfter.
        parcel.writeString(alias);
        parcel.writeString(serialNumber);
        parcel.writeString(subjectDN);
        parcel.writeString(issuerDN);
        parcel.writeLong(notBefore);
        parcel.writeLong(notAfter);
    }
}
