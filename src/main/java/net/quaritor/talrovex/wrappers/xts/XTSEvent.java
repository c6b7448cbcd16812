/*
 * Immutable event record of a key, package name, status, value and raw value. The constructor that
 * takes an int mask may drop the value and always leaves the raw value null. equals and hashCode
 * cover all five fields.
 */
package net.quaritor.talrovex.wrappers.xts;

public final class XTSEvent {

    public final String key;

    public final String packageName;

    public final EventStatus status;

    public final String value;

    public final String rawValue;

    // Bit 8 of the mask leaves the value out; the raw value is always null
    public XTSEvent(String key, String packageName, EventStatus status, String value, int defaultsMask) {
        // Tests the bit worth 8: mask 9 drops the value, while mask 7 keeps it.
        this(key, packageName, status, (defaultsMask & 8) != 0 ? null : value, null);
    }

    @Override
    public int hashCode() {
        // key, packageName and status are hashed without a null check, while value and rawValue
        // fall back to 0 when null.
        int result = key.hashCode();
        result = result * 31 + packageName.hashCode();
        result = result * 31 + status.hashCode();
        result = result * 31 + (value == null ? 0 : value.hashCode());
        return result * 31 + (rawValue == null ? 0 : rawValue.hashCode());
    }

    @Override
    public String toString() {
        return "XTSEvent(key=" + key + ", packageName=" + packageName + ", status=" + status + ", value=" + value + ", rawValue=" + rawValue + ')';
    }

    public XTSEvent(String key, String packageName, EventStatus status, String value, String rawValue) {
        // Only key and packageName pass through Z4.k.f; status, value and rawValue are stored as
        // given.
        Z4.k.f(key, "key");
        Z4.k.f(packageName, "packageName");

        this.key = key;
        this.packageName = packageName;
        this.status = status;
        this.value = value;
        this.rawValue = rawValue;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // Typecheck
        if (!(other instanceof XTSEvent)) {
            return false;
        }

        // Cast to correct type
        XTSEvent typedOther = (XTSEvent) other;

        if (Z4.k.a(key, typedOther.key) && Z4.k.a(packageName, typedOther.packageName) && status == typedOther.status && Z4.k.a(value, typedOther.value)) {
            return Z4.k.a(rawValue, typedOther.rawValue);
        }
        return false;
    }

}
