package app.parcel;

import state.ParcelableCounter;

import layout.ParcelableIntArrayState;

import android.accounts.Account;
import android.app.PendingIntent;
import android.database.CursorWindow;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import androidx.navigation.NavBackStackEntryState;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.common.zzo;
import com.google.android.gms.common.zzq;
import com.google.android.gms.common.zzs;
import com.google.android.material.badge.BadgeState$State;
import com.google.android.material.internal.ParcelableSparseBooleanArray;
import com.google.android.material.internal.ParcelableSparseIntArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import net.quaritor.sabhalib.chat.data.ChatMessage;
import net.quaritor.sabhalib.chat.data.ChatMessageAckStatus;
import net.quaritor.sabhalib.chat.data.ChatMessageStatus;
import net.quaritor.sabhalib.chat.data.ChatRoom;
import net.quaritor.sabhalib.chat.data.ChatRoomUsers;
import net.quaritor.sabhalib.chat.data.CommonUserEntry;
import net.quaritor.sabhalib.chat.data.GroupType;
import net.quaritor.sabhalib.chat.data.TypingNotification;
import net.quaritor.ixlavex.error.XTSException;
import net.quaritor.ixlavex.ipc.model.Consumer;
import net.quaritor.ixlavex.ipc.model.Request;
import net.quaritor.ixlavex.ipc.model.XTSResponse;

import helper.ComposeHelper;

/**
 * One creator serves many types: typeId picks the type for both createFromParcel and newArray.
 */
public final class ParcelCreator implements android.os.Parcelable.Creator {
    // Selects which type this creator reads and builds.
    public final int typeId;

    /**
     * The id is fixed for the creator's lifetime, so one instance always produces the same type.
     */
    public ParcelCreator(int i) {
        this.typeId = i;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.typeId) {
            case 0:
                String readString = parcel.readString();
                String readString2 = parcel.readString();
                String readString3 = parcel.readString();
                String readString4 = parcel.readString();
                String readString5 = parcel.readString();
                long readLong = parcel.readLong();
                GroupType createFromParcel = GroupType.CREATOR.createFromParcel(parcel);
                LinkedHashMap map;
                // The map is nullable. A zero flag means null, and no count or entries follow.
                // Otherwise a count comes first, followed by that many key and status pairs, which
                // LinkedHashMap keeps in written order.
                if (parcel.readInt() != 0) {
                    int readInt = parcel.readInt();
                    // A negative count makes the LinkedHashMap constructor throw
                    // IllegalArgumentException.
                    map = new LinkedHashMap(readInt);
                    // The loop runs exactly readInt times, and a count of zero gives an empty map
                    // rather than null. A repeated key keeps the later status.
                    for (int i = 0; i != readInt; i++) {
                        String readString6 = parcel.readString();
                        Object createFromParcel2 = ChatMessageStatus.CREATOR.createFromParcel(parcel);
                        map.put(readString6, createFromParcel2);
                    }
                } else {
                    map = null;
                }
                // A nullable Boolean takes two ints: a presence flag, then the value, which is
                // read only when the flag is non-zero. A zero flag gives null; any non-zero second
                // int gives TRUE.
                Boolean bool = parcel.readInt() != 0 ? Boolean.valueOf(parcel.readInt() != 0) : null;
                return new ChatMessage(readString, readString2, readString3, readString4, readString5, readLong, createFromParcel, map, bool);
            case 1:
                String readString7 = parcel.readString();
                // The enum is sent by constant name. An unknown name makes valueOf throw
                // IllegalArgumentException, and a null name makes it throw NullPointerException.
                return ChatMessageAckStatus.valueOf(readString7);
            case 2:
                // Java evaluates arguments left to right, so the reads happen in the order int,
                // long, int, long. Reordering the arguments would change the expected wire order.
                // Each boolean is true for any non-zero int.
                return new ChatMessageStatus(parcel.readInt() != 0, parcel.readLong(), parcel.readInt() != 0, parcel.readLong());
            case 3:
                String readString8 = parcel.readString();
                ChatMessage chatMessage = null;
                // The message is optional and comes after a presence flag. The set of names that
                // follows has no flag and is never null.
                if (parcel.readInt() != 0) {
                    chatMessage = (ChatMessage) ChatMessage.CREATOR.createFromParcel(parcel);
                }
                int readInt2 = parcel.readInt();
                // A negative count makes the LinkedHashSet constructor throw
                // IllegalArgumentException. Duplicate names collapse into one entry, and insertion
                // order is kept.
                LinkedHashSet linkedHashSet = new LinkedHashSet(readInt2);
                for (int i = 0; i != readInt2; i++) {
                    String readString9 = parcel.readString();
                    linkedHashSet.add(readString9);
                }
                return new ChatRoom(readString8, chatMessage, linkedHashSet);
            case 4:
                String readString10 = parcel.readString();
                int readInt3 = parcel.readInt();
                // This is the same count-prefixed set encoding as case 3, without a presence flag.
                LinkedHashSet linkedHashSet2 = new LinkedHashSet(readInt3);
                for (int i = 0; i != readInt3; i++) {
                    String readString11 = parcel.readString();
                    linkedHashSet2.add(readString11);
                }
                return new ChatRoomUsers(readString10, linkedHashSet2);
            case 5:
                String readString12 = parcel.readString();
                String readString13 = parcel.readString();
                return new CommonUserEntry(readString12, readString13);
            case 6:
                String readString14 = parcel.readString();
                // This uses the same name-based decoding as case 1, with the same exceptions for
                // an unknown or null name.
                return GroupType.valueOf(readString14);
            case 7:
                GroupType createFromParcel3 = GroupType.CREATOR.createFromParcel(parcel);
                String readString15 = parcel.readString();
                String readString16 = parcel.readString();
                return new TypingNotification(createFromParcel3, readString15, readString16);
            case 8:
                BadgeState$State badgeState = new BadgeState$State(0);
                badgeState.X = 255;
                badgeState.Z = -2;
                badgeState.a1 = -2;
                badgeState.G1 = -2;
                badgeState.M1 = Boolean.TRUE;
                // The reads below mirror the writer field by field, so inserting or moving one of
                // them misaligns all the rest.
                badgeState.b = parcel.readInt();
                // Integer fields travel as Serializable, so each may come back null. A value of
                // another type makes the cast throw ClassCastException.
                badgeState.c = (Integer) parcel.readSerializable();
                badgeState.d = (Integer) parcel.readSerializable();
                badgeState.e = (Integer) parcel.readSerializable();
                badgeState.q = (Integer) parcel.readSerializable();
                badgeState.x = (Integer) parcel.readSerializable();
                badgeState.y = (Integer) parcel.readSerializable();
                badgeState.I = (Integer) parcel.readSerializable();
                badgeState.X = parcel.readInt();
                badgeState.Y = parcel.readString();
                badgeState.Z = parcel.readInt();
                badgeState.a1 = parcel.readInt();
                badgeState.G1 = parcel.readInt();
                badgeState.I1 = parcel.readString();
                badgeState.J1 = parcel.readString();
                badgeState.K1 = parcel.readInt();
                badgeState.L1 = (Integer) parcel.readSerializable();
                badgeState.N1 = (Integer) parcel.readSerializable();
                badgeState.O1 = (Integer) parcel.readSerializable();
                badgeState.P1 = (Integer) parcel.readSerializable();
                badgeState.Q1 = (Integer) parcel.readSerializable();
                badgeState.R1 = (Integer) parcel.readSerializable();
                badgeState.S1 = (Integer) parcel.readSerializable();
                badgeState.V1 = (Integer) parcel.readSerializable();
                badgeState.T1 = (Integer) parcel.readSerializable();
                badgeState.U1 = (Integer) parcel.readSerializable();
                badgeState.M1 = (Boolean) parcel.readSerializable();
                badgeState.H1 = (Locale) parcel.readSerializable();
                badgeState.W1 = (Boolean) parcel.readSerializable();
                return badgeState;
            case 9:
                // The constructor is given the parcel before count is read, so anything it
                // consumes comes first in the stream. This read must stay after the constructor.
                ParcelableCounter counter = new ParcelableCounter(parcel);
                counter.count = parcel.readInt();
                return counter;
            case 10:
                // The layout is a count, then all keys as one int array, then all values as one
                // array. readIntArray and readBooleanArray throw when the stored length differs
                // from the destination, which is why both arrays are sized from the count. A
                // negative count throws NegativeArraySizeException.
                int readInt4 = parcel.readInt();
                ParcelableSparseBooleanArray sparseBooleanArray = new ParcelableSparseBooleanArray(readInt4);
                int[] booleanKeys = new int[readInt4];
                boolean[] booleanValues = new boolean[readInt4];
                parcel.readIntArray(booleanKeys);
                parcel.readBooleanArray(booleanValues);
                // Keys and values are paired by index.
                for (int i = 0; i < readInt4; i++) {
                    sparseBooleanArray.put(booleanKeys[i], booleanValues[i]);
                }
                return sparseBooleanArray;
            case 11:
                // This uses the same layout as case 10, with int values instead of booleans.
                int readInt5 = parcel.readInt();
                ParcelableSparseIntArray sparseIntArray = new ParcelableSparseIntArray(readInt5);
                int[] intKeys = new int[readInt5];
                int[] intValues = new int[readInt5];
                parcel.readIntArray(intKeys);
                parcel.readIntArray(intValues);
                for (int i = 0; i < readInt5; i++) {
                    sparseIntArray.put(intKeys[i], intValues[i]);
                }
                return sparseIntArray;
            case 12:
                String readString17 = parcel.readString();
                // This is null if the writer stored no binder.
                IBinder readStrongBinder = parcel.readStrongBinder();
                return new Consumer(readString17, readStrongBinder);
            case 13:
                String readString18 = parcel.readString();
                String readString19 = parcel.readString();
                return new Request(readString18, readString19);
            case 14:
                String readString20 = parcel.readString();
                String readString21 = parcel.readString();
                // XTSResponse's class loader is used to resolve the nested exception's class. A
                // null written value gives null.
                XTSException readParcelable = (XTSException) parcel.readParcelable(XTSResponse.class.getClassLoader());
                return new XTSResponse(readString20, readString21, readParcelable);
            case 15:
                // All reading for this type is done by the NavBackStackEntryState constructor.
                return new NavBackStackEntryState(parcel);
            case 16:
                // Safe-parcel layout: each field starts with a header holding its id; unknown ids are skipped.
                int accountEnd = ComposeHelper.validateObjectHeader(parcel);
                String accountField2 = null;
                String accountField3 = null;
                String accountField4 = null;
                String accountField5 = null;
                ArrayList accountField10 = null;
                Uri accountField6 = null;
                String accountField7 = null;
                String accountField9 = null;
                String accountField11 = null;
                String accountField12 = null;
                long accountField8 = 0;
                int accountField1 = 0;
                // Fields may arrive in any order, and some may be missing. A missing field keeps
                // the default set above, and a repeated id overwrites the earlier value.
                while (parcel.dataPosition() < accountEnd) {
                    int readInt6 = parcel.readInt();
                    // Only the low 16 bits of the header choose the field, which is why it is cast
                    // to char; a header of 0x000C0003 selects field 3. The whole header, not just
                    // the id, is passed to each reader.
                    switch ((char) readInt6) {
                        case 1:
                            accountField1 = ComposeHelper.readInt(parcel, readInt6);
                            break;
                        case 2:
                            accountField2 = ComposeHelper.createString(parcel, readInt6);
                            break;
                        case 3:
                            accountField3 = ComposeHelper.createString(parcel, readInt6);
                            break;
                        case 4:
                            accountField4 = ComposeHelper.createString(parcel, readInt6);
                            break;
                        case 5:
                            accountField5 = ComposeHelper.createString(parcel, readInt6);
                            break;
                        case 6:
                            accountField6 = (Uri) ComposeHelper.createParcelable(parcel, readInt6, Uri.CREATOR);
                            break;
                        case 7:
                            accountField7 = ComposeHelper.createString(parcel, readInt6);
                            break;
                        case '\b':
                            accountField8 = ComposeHelper.readLong(parcel, readInt6);
                            break;
                        case '\t':
                            accountField9 = ComposeHelper.createString(parcel, readInt6);
                            break;
                        case '\n':
                            accountField10 = ComposeHelper.createTypedList(parcel, readInt6, Scope.CREATOR);
                            break;
                        case 11:
                            accountField11 = ComposeHelper.createString(parcel, readInt6);
                            break;
                        case '\f':
                            accountField12 = ComposeHelper.createString(parcel, readInt6);
                            break;
                        default:
                            ComposeHelper.skipUnknownField(parcel, readInt6);
                            break;
                    }
                }
                ComposeHelper.ensureAtEnd(parcel, accountEnd);
                return new GoogleSignInAccount(accountField1, accountField2, accountField3, accountField4, accountField5, accountField6, accountField7, accountField8, accountField9, accountField10, accountField11, accountField12);
            case 17:
                int optionsEnd = ComposeHelper.validateObjectHeader(parcel);
                Account optionsField3 = null;
                boolean optionsField4 = false;
                boolean optionsField5 = false;
                boolean optionsField6 = false;
                ArrayList optionsField2 = null;
                String optionsField7 = null;
                String optionsField8 = null;
                ArrayList optionsField9 = null;
                String optionsField10 = null;
                int optionsField1 = 0;
                while (parcel.dataPosition() < optionsEnd) {
                    int readInt7 = parcel.readInt();
                    switch ((char) readInt7) {
                        case 1:
                            optionsField1 = ComposeHelper.readInt(parcel, readInt7);
                            break;
                        case 2:
                            optionsField2 = ComposeHelper.createTypedList(parcel, readInt7, Scope.CREATOR);
                            break;
                        case 3:
                            optionsField3 = (Account) ComposeHelper.createParcelable(parcel, readInt7, Account.CREATOR);
                            break;
                        case 4:
                            optionsField4 = ComposeHelper.readBoolean(parcel, readInt7);
                            break;
                        case 5:
                            optionsField5 = ComposeHelper.readBoolean(parcel, readInt7);
                            break;
                        case 6:
                            optionsField6 = ComposeHelper.readBoolean(parcel, readInt7);
                            break;
                        case 7:
                            optionsField7 = ComposeHelper.createString(parcel, readInt7);
                            break;
                        case '\b':
                            optionsField8 = ComposeHelper.createString(parcel, readInt7);
                            break;
                        case '\t':
                            optionsField9 = ComposeHelper.createTypedList(parcel, readInt7, GoogleSignInOptionsExtensionParcelable.CREATOR);
                            break;
                        case '\n':
                            optionsField10 = ComposeHelper.createString(parcel, readInt7);
                            break;
                        default:
                            ComposeHelper.skipUnknownField(parcel, readInt7);
                            break;
                    }
                }
                ComposeHelper.ensureAtEnd(parcel, optionsEnd);
                Object optionsCreator = GoogleSignInOptions.CREATOR;
                // Index the extensions by their type key.
                HashMap extensionMap = new HashMap();
                if (optionsField9 != null) {
                    for (GoogleSignInOptionsExtensionParcelable extension : (List<GoogleSignInOptionsExtensionParcelable>) optionsField9) {
                        extensionMap.put(extension.c, extension);
                    }
                }
                return new GoogleSignInOptions(optionsField1, optionsField2, optionsField3, optionsField4, optionsField5, optionsField6, optionsField7, optionsField8, extensionMap, optionsField10);
            case 18:
                int extensionEnd = ComposeHelper.validateObjectHeader(parcel);
                int extensionField2 = 0;
                Bundle extensionField3 = null;
                int extensionField1 = 0;
                while (parcel.dataPosition() < extensionEnd) {
                    int readInt8 = parcel.readInt();
                    char fieldId = (char) readInt8;
                    if (fieldId == 1) {
                        extensionField1 = ComposeHelper.readInt(parcel, readInt8);
                    } else if (fieldId == 2) {
                        extensionField2 = ComposeHelper.readInt(parcel, readInt8);
                    } else if (fieldId != 3) {
                        ComposeHelper.skipUnknownField(parcel, readInt8);
                    } else {
                        extensionField3 = ComposeHelper.createBundle(parcel, readInt8);
                    }
                }
                ComposeHelper.ensureAtEnd(parcel, extensionEnd);
                return new GoogleSignInOptionsExtensionParcelable(extensionField1, extensionField2, extensionField3);
            case 19:
                int resultEnd = ComposeHelper.validateObjectHeader(parcel);
                int resultField1 = 0;
                int resultField2 = 0;
                PendingIntent resultField3 = null;
                String resultField4 = null;
                while (parcel.dataPosition() < resultEnd) {
                    int readInt9 = parcel.readInt();
                    char fieldId = (char) readInt9;
                    if (fieldId == 1) {
                        resultField1 = ComposeHelper.readInt(parcel, readInt9);
                    } else if (fieldId == 2) {
                        resultField2 = ComposeHelper.readInt(parcel, readInt9);
                    } else if (fieldId == 3) {
                        resultField3 = (PendingIntent) ComposeHelper.createParcelable(parcel, readInt9, PendingIntent.CREATOR);
                    } else if (fieldId != 4) {
                        ComposeHelper.skipUnknownField(parcel, readInt9);
                    } else {
                        resultField4 = ComposeHelper.createString(parcel, readInt9);
                    }
                }
                ComposeHelper.ensureAtEnd(parcel, resultEnd);
                return new ConnectionResult(resultField1, resultField2, resultField3, resultField4);
            case 20:
                int featureEnd = ComposeHelper.validateObjectHeader(parcel);
                // When field 3 is absent, this stays -1, not 0.
                long featureField3 = -1;
                int featureField2 = 0;
                String featureField1 = null;
                while (parcel.dataPosition() < featureEnd) {
                    int readInt10 = parcel.readInt();
                    char fieldId = (char) readInt10;
                    if (fieldId == 1) {
                        featureField1 = ComposeHelper.createString(parcel, readInt10);
                    } else if (fieldId == 2) {
                        featureField2 = ComposeHelper.readInt(parcel, readInt10);
                    } else if (fieldId != 3) {
                        ComposeHelper.skipUnknownField(parcel, readInt10);
                    } else {
                        featureField3 = ComposeHelper.readLong(parcel, readInt10);
                    }
                }
                ComposeHelper.ensureAtEnd(parcel, featureEnd);
                // The constructor takes the fields in reverse wire order: 3, 2, 1.
                return new Feature(featureField3, featureField2, featureField1);
            case 21:
                int binderEntryEnd = ComposeHelper.validateObjectHeader(parcel);
                IBinder binderEntryField4 = null;
                boolean binderEntryField2 = false;
                boolean binderEntryField3 = false;
                boolean binderEntryField5 = false;
                boolean binderEntryField6 = false;
                String binderEntryField1 = null;
                while (parcel.dataPosition() < binderEntryEnd) {
                    int readInt11 = parcel.readInt();
                    switch ((char) readInt11) {
                        case 1:
                            binderEntryField1 = ComposeHelper.createString(parcel, readInt11);
                            break;
                        case 2:
                            binderEntryField2 = ComposeHelper.readBoolean(parcel, readInt11);
                            break;
                        case 3:
                            binderEntryField3 = ComposeHelper.readBoolean(parcel, readInt11);
                            break;
                        case 4:
                            // This stays null when field 4 is absent.
                            binderEntryField4 = ComposeHelper.readIBinder(parcel, readInt11);
                            break;
                        case 5:
                            binderEntryField5 = ComposeHelper.readBoolean(parcel, readInt11);
                            break;
                        case 6:
                            binderEntryField6 = ComposeHelper.readBoolean(parcel, readInt11);
                            break;
                        default:
                            ComposeHelper.skipUnknownField(parcel, readInt11);
                            break;
                    }
                }
                ComposeHelper.ensureAtEnd(parcel, binderEntryEnd);
                return new zzo(binderEntryField1, binderEntryField2, binderEntryField3, binderEntryField4, binderEntryField5, binderEntryField6);
            case 22:
                int numberEntryEnd = ComposeHelper.validateObjectHeader(parcel);
                String numberEntryField2 = null;
                boolean numberEntryField1 = false;
                int numberEntryField3 = 0;
                int numberEntryField4 = 0;
                while (parcel.dataPosition() < numberEntryEnd) {
                    int readInt12 = parcel.readInt();
                    char fieldId = (char) readInt12;
                    if (fieldId == 1) {
                        numberEntryField1 = ComposeHelper.readBoolean(parcel, readInt12);
                    } else if (fieldId == 2) {
                        numberEntryField2 = ComposeHelper.createString(parcel, readInt12);
                    } else if (fieldId == 3) {
                        numberEntryField3 = ComposeHelper.readInt(parcel, readInt12);
                    } else if (fieldId != 4) {
                        ComposeHelper.skipUnknownField(parcel, readInt12);
                    } else {
                        numberEntryField4 = ComposeHelper.readInt(parcel, readInt12);
                    }
                }
                ComposeHelper.ensureAtEnd(parcel, numberEntryEnd);
                // The constructor takes the fields in the order 3, 4, 2, 1, not by field id.
                return new zzq(numberEntryField3, numberEntryField4, numberEntryField2, numberEntryField1);
            case 23:
                int binderRequestEnd = ComposeHelper.validateObjectHeader(parcel);
                boolean binderRequestField3 = false;
                boolean binderRequestField4 = false;
                IBinder binderRequestField2 = null;
                String binderRequestField1 = null;
                while (parcel.dataPosition() < binderRequestEnd) {
                    int readInt13 = parcel.readInt();
                    char fieldId = (char) readInt13;
                    if (fieldId == 1) {
                        binderRequestField1 = ComposeHelper.createString(parcel, readInt13);
                    } else if (fieldId == 2) {
                        // This stays null when field 2 is absent.
                        binderRequestField2 = ComposeHelper.readIBinder(parcel, readInt13);
                    } else if (fieldId == 3) {
                        binderRequestField3 = ComposeHelper.readBoolean(parcel, readInt13);
                    } else if (fieldId != 4) {
                        ComposeHelper.skipUnknownField(parcel, readInt13);
                    } else {
                        binderRequestField4 = ComposeHelper.readBoolean(parcel, readInt13);
                    }
                }
                ComposeHelper.ensureAtEnd(parcel, binderRequestEnd);
                return new zzs(binderRequestField1, binderRequestField2, binderRequestField3, binderRequestField4);
            case 24:
                ParcelableIntArrayState intArrayState = new ParcelableIntArrayState();
                intArrayState.position = parcel.readInt();
                intArrayState.direction = parcel.readInt();
                // The flag is true only for exactly 1; any other value gives false.
                intArrayState.flag = parcel.readInt() == 1;
                int readInt14 = parcel.readInt();
                // A count of zero or less reads no array and leaves values as the constructor set
                // it.
                if (readInt14 > 0) {
                    // The array is sized from the count because readIntArray requires the
                    // destination length to match the stored one.
                    int[] values = new int[readInt14];
                    parcel.readIntArray(values);
                    intArrayState.values = values;
                }
                return intArrayState;
            case 25:
                int scopeEnd = ComposeHelper.validateObjectHeader(parcel);
                int scopeField1 = 0;
                String scopeField2 = null;
                while (parcel.dataPosition() < scopeEnd) {
                    int readInt15 = parcel.readInt();
                    char fieldId = (char) readInt15;
                    if (fieldId == 1) {
                        scopeField1 = ComposeHelper.readInt(parcel, readInt15);
                    } else if (fieldId != 2) {
                        ComposeHelper.skipUnknownField(parcel, readInt15);
                    } else {
                        scopeField2 = ComposeHelper.createString(parcel, readInt15);
                    }
                }
                ComposeHelper.ensureAtEnd(parcel, scopeEnd);
                return new Scope(scopeField1, scopeField2);
            case 26:
                int statusEnd = ComposeHelper.validateObjectHeader(parcel);
                ConnectionResult statusField4 = null;
                PendingIntent statusField3 = null;
                String statusField2 = null;
                int statusField1 = 0;
                while (parcel.dataPosition() < statusEnd) {
                    int readInt16 = parcel.readInt();
                    char fieldId = (char) readInt16;
                    if (fieldId == 1) {
                        statusField1 = ComposeHelper.readInt(parcel, readInt16);
                    } else if (fieldId == 2) {
                        statusField2 = ComposeHelper.createString(parcel, readInt16);
                    } else if (fieldId == 3) {
                        // Nested objects are read with their own creators, and each stays null
                        // when its field is absent.
                        statusField3 = (PendingIntent) ComposeHelper.createParcelable(parcel, readInt16, PendingIntent.CREATOR);
                    } else if (fieldId != 4) {
                        ComposeHelper.skipUnknownField(parcel, readInt16);
                    } else {
                        statusField4 = (ConnectionResult) ComposeHelper.createParcelable(parcel, readInt16, ConnectionResult.CREATOR);
                    }
                }
                ComposeHelper.ensureAtEnd(parcel, statusEnd);
                return new Status(statusField1, statusField2, statusField3, statusField4);
            case 27:
                int teleporterEnd = ComposeHelper.validateObjectHeader(parcel);
                int teleporterField1 = 0;
                ParcelFileDescriptor parcelFileDescriptor = null;
                int teleporterField3 = 0;
                while (parcel.dataPosition() < teleporterEnd) {
                    int readInt17 = parcel.readInt();
                    char fieldId = (char) readInt17;
                    if (fieldId == 1) {
                        teleporterField1 = ComposeHelper.readInt(parcel, readInt17);
                    } else if (fieldId == 2) {
                        // The descriptor is read through ParcelFileDescriptor.CREATOR and stays
                        // null when field 2 is absent.
                        parcelFileDescriptor = (ParcelFileDescriptor) ComposeHelper.createParcelable(parcel, readInt17, ParcelFileDescriptor.CREATOR);
                    } else if (fieldId != 3) {
                        ComposeHelper.skipUnknownField(parcel, readInt17);
                    } else {
                        teleporterField3 = ComposeHelper.readInt(parcel, readInt17);
                    }
                }
                ComposeHelper.ensureAtEnd(parcel, teleporterEnd);
                return new BitmapTeleporter(teleporterField1, parcelFileDescriptor, teleporterField3);
            case 28:
                int holderEnd = ComposeHelper.validateObjectHeader(parcel);
                String[] columns = null;
                int holderField3 = 0;
                CursorWindow[] cursorWindows = null;
                Bundle holderMetadata = null;
                int holderField1000 = 0;
                while (parcel.dataPosition() < holderEnd) {
                    int readInt18 = parcel.readInt();
                    char fieldId = (char) readInt18;
                    // Field 1000 is decoded like any other id; the char cast allows ids up to
                    // 65535.
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    if (fieldId != 1000) {
                                        ComposeHelper.skipUnknownField(parcel, readInt18);
                                    } else {
                                        holderField1000 = ComposeHelper.readInt(parcel, readInt18);
                                    }
                                } else {
                                    holderMetadata = ComposeHelper.createBundle(parcel, readInt18);
                                }
                            } else {
                                holderField3 = ComposeHelper.readInt(parcel, readInt18);
                            }
                        } else {
                            cursorWindows = (CursorWindow[]) ComposeHelper.createTypedArray(parcel, readInt18, CursorWindow.CREATOR);
                        }
                    } else {
                        // Field 1 is decoded by hand. The header gives the payload size, and after
                        // the array is read the position is moved to its start plus that size, so
                        // bytes the array read did not consume are skipped. A size of 0 reads
                        // nothing and leaves the value null.
                        int size = ComposeHelper.readSize(parcel, readInt18);
                        int dataPosition = parcel.dataPosition();
                        if (size != 0) {
                            String[] createStringArray = parcel.createStringArray();
                            // Without this jump, the loop would go on from wherever
                            // createStringArray stopped and would misread the next header.
                            parcel.setDataPosition(dataPosition + size);
                            columns = createStringArray;
                        } else {
                            columns = null;
                        }
                    }
                }
                ComposeHelper.ensureAtEnd(parcel, holderEnd);
                DataHolder dataHolder = new DataHolder(holderField1000, columns, cursorWindows, holderField3, holderMetadata);
                // Map each column name to its index, then record a running row offset per window.
                dataHolder.d = new Bundle();
                // If a name appears twice in dataHolder.c, putInt keeps the later index.
                for (int column = 0; column < dataHolder.c.length; column++) {
                    dataHolder.d.putInt(dataHolder.c[column], column);
                }
                CursorWindow[] windows = dataHolder.e;
                // There is one offset per window, and an empty window array gives an empty offset
                // array.
                dataHolder.y = new int[windows.length];
                int rowOffset = 0;
                for (int index = 0; index < windows.length; index++) {
                    // A window's offset is the running total before its own rows are added, so the
                    // first entry is always 0.
                    dataHolder.y[index] = rowOffset;
                    // Each window adds its row count minus the rows it shares with the windows
                    // before it, measured from its start position. With windows (start 0, 10 rows)
                    // and (start 10, 5 rows) the offsets are 0 and 10 and the total is 15. If the
                    // second window started at 8 instead, the total would be 10 + 5 - (10 - 8) =
                    // 13, so overlapping rows are counted once.
                    rowOffset += dataHolder.e[index].getNumRows() - (rowOffset - dataHolder.e[index].getStartPosition());
                }
                return dataHolder;
            default:
                // This branch is reached for every typeId not listed above, including negative
                // ones.
                int imageEnd = ComposeHelper.validateObjectHeader(parcel);
                Uri imageUri = null;
                int imageField1 = 0;
                int imageField3 = 0;
                int imageField4 = 0;
                while (parcel.dataPosition() < imageEnd) {
                    int readInt19 = parcel.readInt();
                    char fieldId = (char) readInt19;
                    if (fieldId == 1) {
                        imageField1 = ComposeHelper.readInt(parcel, readInt19);
                    } else if (fieldId == 2) {
                        imageUri = (Uri) ComposeHelper.createParcelable(parcel, readInt19, Uri.CREATOR);
                    } else if (fieldId == 3) {
                        imageField3 = ComposeHelper.readInt(parcel, readInt19);
                    } else if (fieldId != 4) {
                        ComposeHelper.skipUnknownField(parcel, readInt19);
                    } else {
                        imageField4 = ComposeHelper.readInt(parcel, readInt19);
                    }
                }
                ComposeHelper.ensureAtEnd(parcel, imageEnd);
                return new WebImage(imageField1, imageUri, imageField3, imageField4);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        switch (this.typeId) {
            case 0:
                return new ChatMessage[i];
            case 1:
                return new ChatMessageAckStatus[i];
            case 2:
                return new ChatMessageStatus[i];
            case 3:
                return new ChatRoom[i];
            case 4:
                return new ChatRoomUsers[i];
            case 5:
                return new CommonUserEntry[i];
            case 6:
                return new GroupType[i];
            case 7:
                return new TypingNotification[i];
            case 8:
                return new BadgeState$State[i];
            case 9:
                return new ParcelableCounter[i];
            case 10:
                return new ParcelableSparseBooleanArray[i];
            case 11:
                return new ParcelableSparseIntArray[i];
            case 12:
                return new Consumer[i];
            case 13:
                return new Request[i];
            case 14:
                return new XTSResponse[i];
            case 15:
                return new NavBackStackEntryState[i];
            case 16:
                return new GoogleSignInAccount[i];
            case 17:
                return new GoogleSignInOptions[i];
            case 18:
                return new GoogleSignInOptionsExtensionParcelable[i];
            case 19:
                return new ConnectionResult[i];
            case 20:
                return new Feature[i];
            case 21:
                return new zzo[i];
            case 22:
                return new zzq[i];
            case 23:
                return new zzs[i];
            case 24:
                return new ParcelableIntArrayState[i];
            case 25:
                return new Scope[i];
            case 26:
                return new Status[i];
            case 27:
                return new BitmapTeleporter[i];
            case 28:
                return new DataHolder[i];
            default:
                return new WebImage[i];
        }
    }
}
