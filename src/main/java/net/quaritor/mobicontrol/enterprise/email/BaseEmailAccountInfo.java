/*
 * Holds the settings shared by the email account types and defines where they sit in a Parcel. The
 * shown subclasses call super.writeToParcel before writing their own fields, and call super(in)
 * before reading them, so these sixteen fields come first in the Parcel in the order below.
 * toString returns only a trailing fragment, which starts with a comma and ends with the closing
 * brace, for a subclass to append after its own fields. This class defines no CREATOR, so each
 * concrete subclass supplies its own.
 */
package net.quaritor.mobicontrol.enterprise.email;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A simple data holder for base email parameters.
 */
public abstract class BaseEmailAccountInfo implements Parcelable {

    public String senderName;

    public String signature;

    public String password;

    public String displayName;

    public String emailAddress;

    public String accountType;

    public boolean isDefault;

    public boolean isAllowedAttachments;

    public boolean isAllowedHtml;

    public int vibrate;

    public int maxAttachmentSize;

    public int maxTextTruncationSize;

    public int syncInterval;

    public int syncLookback;

    public boolean isSyncContacts;

    public boolean isSyncCalendar;


    @Override
    public String toString() {
        // Prints '*' in place of the password, so the stored value does not appear in the string
        // whether it is null or set.
        return ", senderName='" + senderName + '\'' +
                ", signature='" + signature + '\'' +
                ", password='*'" +
                ", displayName='" + displayName + '\'' +
                ", emailAddress='" + emailAddress + '\'' +
                ", accountType='" + accountType + '\'' +
                ", isDefault=" + isDefault +
                ", isAllowedAttachments=" + isAllowedAttachments +
                ", isAllowedHtml=" + isAllowedHtml +
                ", vibrate=" + vibrate +
                ", maxAttachmentSize=" + maxAttachmentSize +
                ", maxTextTruncationSize=" + maxTextTruncationSize +
                ", syncInterval=" + syncInterval +
                ", syncLookback=" + syncLookback +
                ", isSyncContacts=" + isSyncContacts +
                ", isSyncCalendar=" + isSyncCalendar +
                '}';
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        parcel.writeString(senderName);
        parcel.writeString(signature);
        // The password is written to the Parcel as an ordinary string; toString is the only place
        // it is masked.
        parcel.writeString(password);
        parcel.writeString(displayName);
        parcel.writeString(emailAddress);
        parcel.writeString(accountType);
        // Each boolean becomes one byte, 1 or 0, which the Parcel constructor turns back into a
        // boolean by testing for == 1.
        parcel.writeByte(isDefault ? (byte) 1 : (byte) 0);
        parcel.writeByte(isAllowedAttachments ? (byte) 1 : (byte) 0);
        parcel.writeByte(isAllowedHtml ? (byte) 1 : (byte) 0);
        parcel.writeInt(vibrate);
        parcel.writeInt(maxAttachmentSize);
        parcel.writeInt(maxTextTruncationSize);
        parcel.writeInt(syncInterval);
        parcel.writeInt(syncLookback);
        parcel.writeByte(isSyncContacts ? (byte) 1 : (byte) 0);
        parcel.writeByte(isSyncCalendar ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its Java default (null, false or 0) for callers that set the public
     * fields directly.
     */
    public BaseEmailAccountInfo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes, because subclasses expect the Parcel to
     * be positioned just past these sixteen fields when super(in) returns.
     */
    public BaseEmailAccountInfo(Parcel in){
        this.senderName = in.readString();
        this.signature = in.readString();
        this.password = in.readString();
        this.displayName = in.readString();
        this.emailAddress = in.readString();
        this.accountType = in.readString();
        this.isDefault = in.readByte() == 1;
        this.isAllowedAttachments = in.readByte() == 1;
        this.isAllowedHtml = in.readByte() == 1;
        this.vibrate = in.readInt();
        this.maxAttachmentSize = in.readInt();
        this.maxTextTruncationSize = in.readInt();
        this.syncInterval = in.readInt();
        this.syncLookback = in.readInt();
        this.isSyncContacts = in.readByte() == 1;
        this.isSyncCalendar = in.readByte() == 1;
    }
}
