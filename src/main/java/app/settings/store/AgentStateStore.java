package app.settings.store;

import prefs.EmojiStringHolder;

import Z4.w_2;

import app.finddevice.util.v_2;

import app.map.SessionCoroutine;

/**
 * Key type codes follow the same scheme as AgentSettings: 1 Boolean, 2 Integer, 3 Long, 4 String.
 */
public final class AgentStateStore {
    public static final v_2[] PROPERTIES;
    public static final AgentStateStore INSTANCE;
    public static final EmojiStringHolder lastAgentVersionKey;
    public static final EmojiStringHolder lastServerKey;
    public static final EmojiStringHolder compatibilityStatusKey;
    public static final EmojiStringHolder lastCrashReportKey;
    public static final EmojiStringHolder lastDeviceInfoKey;

    static {
        PROPERTIES = new v_2[]{w_2.a.e(new Z4.n_2(AgentStateStore.class, "lastAgentVersion", "getLastAgentVersion()Ljava/lang/String;", 0)), SessionCoroutine.propertyReference(AgentStateStore.class, "lastServer", "getLastServer()Ljava/lang/String;", 0, w_2.a), SessionCoroutine.propertyReference(AgentStateStore.class, "compatibilityStatus", "getCompatibilityStatus()Ljava/lang/Integer;", 0, w_2.a), SessionCoroutine.propertyReference(AgentStateStore.class, "lastCrashReport", "getLastCrashReport()Ljava/lang/Long;", 0, w_2.a), SessionCoroutine.propertyReference(AgentStateStore.class, "lastDeviceInfo", "getLastDeviceInfo()Ljava/lang/String;", 0, w_2.a)};
        INSTANCE = new AgentStateStore();
        lastAgentVersionKey = new EmojiStringHolder("lastAgentVersion", 4);
        lastServerKey = new EmojiStringHolder("lastServer", 4);
        // Stored in snake case, unlike the property name compatibilityStatus. Keep the string as
        // is so existing rows are still found.
        compatibilityStatusKey = new EmojiStringHolder("compatibility_status", 2);
        lastCrashReportKey = new EmojiStringHolder("lastCrashReport", 3);
        // Stored as "lastDeviceInfoObj", which differs from the property name lastDeviceInfo.
        lastDeviceInfoKey = new EmojiStringHolder("lastDeviceInfoObj", 4);
    }

    public String getLastAgentVersion() {
        return lastAgentVersionKey.getValue(PROPERTIES[0]);
    }

    public void setLastAgentVersion(String value) {
        lastAgentVersionKey.setValue(PROPERTIES[0], value);
    }
}
