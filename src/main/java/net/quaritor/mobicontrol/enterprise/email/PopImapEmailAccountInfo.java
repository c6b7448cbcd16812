/*
 * Adds POP/IMAP server settings to the shared email fields. There is an incoming and an outgoing
 * block, each with a protocol, host, port and SSL flag, and the outgoing block also holds a login
 * flag, a user login and a password. writeToParcel writes the base fields through
 * super.writeToParcel and then these eleven fields, and the Parcel constructor reads them back in
 * the same order after super(in). toString masks the outgoing password in the same way the base
 * class masks its own password.
 */
package net.quaritor.mobicontrol.enterprise.email;

import android.os.Parcel;

/**
 * A simple data holder for POP and Imap parameters.
 */
public class PopImapEmailAccountInfo extends BaseEmailAccountInfo {
    public String incomingProtocol;

    public String incomingHost;

    public int incomingPort;

    public boolean incomingUseSSL;

    public String outgoingProtocol;

    public String outgoingHost;

    public int outgoingPort;

    public boolean outgoingUseSSL;

    public boolean outgoingRequireLogin;

    public String outgoingUserLogin;

    public String outgoingUserPassword;

    @Override
    public String toString() {
        // Only the outgoing password is replaced with '*' here; super.toString then appends the
        // base fields, including their masked password, and the closing brace.
        return "PopImapEmailAccountInfo{" +
                "incomingProtocol='" + incomingProtocol + '\'' +
                ", incomingHost='" + incomingHost + '\'' +
                ", incomingPort=" + incomingPort +
                ", incomingUseSSL=" + incomingUseSSL +
                ", outgoingProtocol='" + outgoingProtocol + '\'' +
                ", outgoingHost='" + outgoingHost + '\'' +
                ", outgoingPort=" + outgoingPort +
                ", outgoingUseSSL=" + outgoingUseSSL +
                ", outgoingRequireLogin=" + outgoingRequireLogin +
                ", outgoingUserLogin='" + outgoingUserLogin + '\'' +
                ", outgoingUserPassword='*'" +
                super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        // The base layout comes first and must line up with the super(in) call at the start of the
        // Parcel constructor.
        super.writeToParcel(parcel, i);
        parcel.writeString(incomingProtocol);
        parcel.writeString(incomingHost);
        parcel.writeInt(incomingPort);
        parcel.writeByte(incomingUseSSL ? (byte) 1 : (byte) 0);

        // The outgoing block follows the incoming block, and the constructor reads these five
        // fields in this same order.
        parcel.writeString(outgoingProtocol);
        parcel.writeString(outgoingHost);
        parcel.writeInt(outgoingPort);
        parcel.writeByte(outgoingUseSSL ? (byte) 1 : (byte) 0);
        parcel.writeByte(outgoingRequireLogin ? (byte) 1 : (byte) 0);
        parcel.writeString(outgoingUserLogin);
        // The outgoing password goes into the Parcel as an ordinary string; only toString hides
        // it.
        parcel.writeString(outgoingUserPassword);
    }

    /**
     * Runs after super(in) has read past the base fields, and each read below mirrors one write in
     * writeToParcel.
     */
    public PopImapEmailAccountInfo(Parcel in){
        super(in);
        this.incomingProtocol = in.readString();
        this.incomingHost = in.readString();
        this.incomingPort = in.readInt();
        this.incomingUseSSL = in.readByte() == 1;
        this.outgoingProtocol = in.readString();
        this.outgoingHost = in.readString();
        this.outgoingPort = in.readInt();
        this.outgoingUseSSL = in.readByte() == 1;
        this.outgoingRequireLogin = in.readByte() == 1;
        this.outgoingUserLogin = in.readString();
        this.outgoingUserPassword = in.readString();
    }

    public static final Creator<PopImapEmailAccountInfo> CREATOR = new Creator<PopImapEmailAccountInfo>() {
        @Override
        public PopImapEmailAccountInfo createFromParcel(final Parcel in) {
            return new PopImapEmailAccountInfo(in);
        }

        @Override
        public PopImapEmailAccountInfo[] newArray(final int size) {
            return new PopImapEmailAccountInfo[size];
        }
    };

    /**
     * Leaves all fields at their Java defaults for callers that set the public fields directly.
     */
    public PopImapEmailAccountInfo() {
    }
}
