/*
 * Binds one preference key to typed reads and writes, and also serves as a key-matching filter and
 * as a named key. Each getter first runs a blocking read on PrefsHolder.prefsDispatcher. Only when
 * that read yields null does it fall back to PrefsHolder.appPreferences, and a PrefsException
 * there becomes a null result. Setters launch their write on PrefsHolder.prefsScope and return
 * without waiting for it. The type field records which constructor built the object and decides
 * how toString renders the key.
 */
package delegates;

import android.text.TextUtils;

import preferences.AppPreferences;
import errors.PrefsException;
import errors.PrefsParseException;
import prefactions.ReadBooleanPrefAction;
import prefactions.ReadIntPrefAction;
import prefactions.ReadLongPrefAction;
import prefactions.ReadStringPrefAction;
import prefactions.WriteBooleanPrefAction;
import prefactions.WriteIntPrefAction;
import prefactions.WriteLongPrefAction;
import prefactions.WriteStringPrefAction;
import runtime.Intrinsics;
import events.Event;
import events.EventListener;
import reflection.KProperty;
import coroutines.CollectionDispatcher;
import coroutines.CoroutineUtils;
import prefs.PrefsHolder;
import scopes.CoroutineScope;

/**
 * key is the only data used by reads, writes, filter, getKey and getServiceName; type is read only
 * by toString.
 */
public final class PreferenceDelegate implements PreferenceKey, EventListener, org.bouncycastle.crypto.i_2 {
    public final int type;
    public final String key;

    @Override
    public String getKey() {
        return key;
    }
    /**
     * The only shown constructor through which toString's cases 9 and 10 can be reached, since the
     * other two fix type at 6 and 5.
     */
    public PreferenceDelegate(String key, int type) {
        this.type = type;
        this.key = key;
    }

    @Override
    public void onEvent(Event event) {

    }

    public Boolean getBooleanPref(KProperty property) {
        String prefKey = this.key;
        CollectionDispatcher dispatcher = PrefsHolder.prefsDispatcher;
        // Both PrefsHolder fields must be set before any getter runs; a null one throws a
        // NullPointerException rather than returning null.
        if (dispatcher == null) {
            Intrinsics.j("prefsDispatcher");
            throw null;
        }
        // The caller's thread waits here until the read finishes; a non-null result is returned
        // without touching appPreferences.
        Boolean value = (Boolean)CoroutineUtils.runBlocking(dispatcher , new ReadBooleanPrefAction(prefKey, null));
        if (value == null) {
            try {
                AppPreferences prefs = PrefsHolder.appPreferences;
                if (prefs == null) {
                    Intrinsics.j("appPreferences");
                    throw null;
                }
                // Boolean.parseBoolean is true only for "true" in any case, so any other fallback
                // text, including null, yields false rather than null; null comes back only when
                // the store throws PrefsException.
                return Boolean.parseBoolean(prefs.get(prefKey));
            } catch (PrefsException e) {
                return null;
            }
        } else {
            return value;
        }
    }

    @Override
    public Object getSelf() {
        return this;
    }
    public Integer getIntPref(KProperty property) {
        String prefKey = this.key;
        CollectionDispatcher dispatcher = PrefsHolder.prefsDispatcher;
        if (dispatcher == null) {
            Intrinsics.j("prefsDispatcher");
            throw null;
        }
        Integer value = (Integer)CoroutineUtils.runBlocking(dispatcher , new ReadIntPrefAction(prefKey, null));
        if (value == null) {
            try {
                AppPreferences prefs = PrefsHolder.appPreferences;
                if (prefs == null) {
                    Intrinsics.j("appPreferences");
                    throw null;
                }
                String prefValue = prefs.get(prefKey);
                // checkValue runs with the expected Integer class before parsing. Text that still
                // fails Integer.parseInt, such as "12a" or a value above 2147483647, is rethrown
                // as PrefsParseException.
                AppPreferences.checkValue(prefValue, prefKey, Integer.class);
                int parsedValue;
                try {
                    parsedValue = Integer.parseInt(prefValue);
                } catch (NumberFormatException e) {
                    throw new PrefsParseException(e);
                }
                Integer result = parsedValue;
                return result;
            } catch (PrefsException e) {
                return null;
            }
        } else {
            return value;
        }
    }
    public Long getLongPref(KProperty property) {
        String prefKey = this.key;
        CollectionDispatcher dispatcher = PrefsHolder.prefsDispatcher;
        if (dispatcher == null) {
            Intrinsics.j("prefsDispatcher");
            throw null;
        }
        Long value = (Long)CoroutineUtils.runBlocking(dispatcher , new ReadLongPrefAction(prefKey, null));
        if (value == null) {
            try {
                AppPreferences prefs = PrefsHolder.appPreferences;
                if (prefs == null) {
                    Intrinsics.j("appPreferences");
                    throw null;
                }
                String prefValue = prefs.get(prefKey);
                // Same path as the integer getter but with Long.parseLong, whose range ends at
                // 9223372036854775807.
                AppPreferences.checkValue(prefValue, prefKey, Long.class);
                long parsedValue;
                try {
                    parsedValue = Long.parseLong(prefValue);
                } catch (NumberFormatException e) {
                    throw new PrefsParseException(e);
                }
                Long result = parsedValue;
                return result;
            } catch (PrefsException e) {
                return null;
            }
        } else {
            return value;
        }
    }
    public String getStringPref(KProperty property) {
        String prefKey = this.key;
        CollectionDispatcher dispatcher = PrefsHolder.prefsDispatcher;
        if (dispatcher == null) {
            Intrinsics.j("prefsDispatcher");
            throw null;
        }
        String value = (String)CoroutineUtils.runBlocking(dispatcher , new ReadStringPrefAction(prefKey, null));
        if (value == null) {
            try {
                AppPreferences prefs = PrefsHolder.appPreferences;
                if (prefs == null) {
                    Intrinsics.j("appPreferences");
                    throw null;
                }
                // The fallback string is returned as stored, without parsing.
                return prefs.get(prefKey);
            } catch (PrefsException e) {
                return null;
            }
        } else {
            return value;
        }
    }

    /**
     * Fixes type 6; a parameter object that is also a j_2 is rejected with
     * IllegalArgumentException.
     */
    public PreferenceDelegate(String key, org.bouncycastle.crypto.g_2 parameters) {
        this.type = 6;
        this.key = key;
        org.bouncycastle.crypto.g_2 params = parameters;
        if ((Object) params instanceof org.bouncycastle.crypto.j_2) {
            throw new IllegalArgumentException("params should not be CryptoServicePurpose");
        }
    }
    @Override
    public boolean filter(CharSequence packageName, int pattern, int end,
    FilterResult result) {
        // a range equal to the key is a match: mark it in the flags and return false
        if (TextUtils.equals(packageName.subSequence(pattern, end), this.key)) {
            // Keeps only the two low bits of flags and sets the 4 bit: flags 9 (binary 1001)
            // becomes 1 | 4 = 5, while 7 stays 7. The range compared is [pattern, end) of
            // packageName, and subSequence throws if that range lies outside the sequence.
            result.flags = result.flags & 3 | 4;
            return false;
        } else {
            return true;
        }
    }
    @Override
    public String getServiceName() {
        return this.key;
    }

    /**
     * Fixes type 5, so toString falls through to the default Object form.
     */
    public PreferenceDelegate(String query) {
        this.type = 5;
        this.key = query;
    }
    @Override
    public String toString() {
        // Type 9 prints the bare key and type 10 prints <key>; every other type, including 5 and 6
        // from the other constructors, uses Object.toString.
        switch (this.type) {
            case 9:
                return this.key;
            case 10: {
                StringBuilder sb = new StringBuilder();
                sb.append('<');
                sb.append(this.key);
                sb.append('>');
                return sb.toString();
            }
            default:
                return super.toString();
        }
    }
    /**
     * Returns as soon as the write is launched; nothing here waits for it, so a getter called
     * right after may still see the old value.
     */
    public void setBooleanPref(KProperty property, Boolean value) {
        String prefKey = this.key;
        CoroutineScope scope = PrefsHolder.prefsScope;
        if (scope == null) {
            Intrinsics.j("prefsScope");
            throw null;
        }
        CoroutineUtils.launch(scope, null, null, new WriteBooleanPrefAction(value, prefKey, null), 3);
    }
    /**
     * Same launch-and-return pattern as setBooleanPref; the Integer, null included, is handed to
     * WriteIntPrefAction as is.
     */
    public void setIntPref(KProperty property, Integer value) {
        String prefKey = this.key;
        CoroutineScope scope = PrefsHolder.prefsScope;
        if (scope == null) {
            Intrinsics.j("prefsScope");
            throw null;
        }
        CoroutineUtils.launch(scope, null, null, new WriteIntPrefAction(value, prefKey, null), 3);
    }
    /**
     * Same launch-and-return pattern, with the Long passed to WriteLongPrefAction.
     */
    public void setLongPref(KProperty property, Long value) {
        String prefKey = this.key;
        CoroutineScope scope = PrefsHolder.prefsScope;
        if (scope == null) {
            Intrinsics.j("prefsScope");
            throw null;
        }
        CoroutineUtils.launch(scope, null, null, new WriteLongPrefAction(value, prefKey, null), 3);
    }
    /**
     * Same launch-and-return pattern, with the string passed to WriteStringPrefAction.
     */
    public void setStringPref(KProperty property, String value) {
        String prefKey = this.key;
        CoroutineScope scope = PrefsHolder.prefsScope;
        if (scope == null) {
            Intrinsics.j("prefsScope");
            throw null;
        }
        CoroutineUtils.launch(scope, null, null, new WriteStringPrefAction(value, prefKey, null), 3);
    }
}
