package app.settings.store;

import prefs.EmojiStringHolder;

import Z4.w_2;

import app.finddevice.util.v_2;

import app.map.SessionCoroutine;

/**
 * The second EmojiStringHolder argument follows the getter type throughout: 1 Boolean, 2 Integer,
 * 3 Long, 4 String. Keep new keys in step.
 */
public final class AgentSettings {
    public static final v_2[] PROPERTIES;
    public static final AgentSettings INSTANCE;
    public static final EmojiStringHolder serverListKey;
    public static final EmojiStringHolder logLevelKey;
    public static final EmojiStringHolder keepRawDataKey;
    public static final EmojiStringHolder keepRawDataEndTimestampKey;
    public static final EmojiStringHolder wasStartedBeforeKey;
    public static final EmojiStringHolder configRequestFrequencyKey;
    public static final EmojiStringHolder maxSingleCookKey;
    public static final EmojiStringHolder reportServerKey;

    static {
        PROPERTIES = new v_2[]{w_2.a.e(new Z4.n_2(AgentSettings.class, "serverUrl", "getServerUrl()Ljava/lang/String;", 0)), SessionCoroutine.propertyReference(AgentSettings.class, "logLevel", "getLogLevel()Ljava/lang/String;", 0, w_2.a), SessionCoroutine.propertyReference(AgentSettings.class, "keepRawData", "getKeepRawData()Ljava/lang/Boolean;", 0, w_2.a), SessionCoroutine.propertyReference(AgentSettings.class, "keepRawDataEndTimestamp", "getKeepRawDataEndTimestamp()Ljava/lang/Long;", 0, w_2.a), SessionCoroutine.propertyReference(AgentSettings.class, "wasStartedBefore", "getWasStartedBefore()Ljava/lang/Boolean;", 0, w_2.a), SessionCoroutine.propertyReference(AgentSettings.class, "configRequestFrequency", "getConfigRequestFrequency()Ljava/lang/Long;", 0, w_2.a), SessionCoroutine.propertyReference(AgentSettings.class, "maxSingleCook", "getMaxSingleCook()Ljava/lang/Integer;", 0, w_2.a), SessionCoroutine.propertyReference(AgentSettings.class, "reportServer", "getReportServer()Ljava/lang/String;", 0, w_2.a)};
        INSTANCE = new AgentSettings();
        // Stored as "serverList", not "serverUrl". The loaders look up by this string, so renaming
        // it leaves existing values behind under the old name.
        serverListKey = new EmojiStringHolder("serverList", 4);
        logLevelKey = new EmojiStringHolder("logLevel", 4);
        keepRawDataKey = new EmojiStringHolder("keepRawData", 1);
        keepRawDataEndTimestampKey = new EmojiStringHolder("keepRawDataEndTimestamp", 3);
        wasStartedBeforeKey = new EmojiStringHolder("wasStartedBefore", 1);
        configRequestFrequencyKey = new EmojiStringHolder("configRequestFrequency", 3);
        maxSingleCookKey = new EmojiStringHolder("maxSingleCook", 2);
        reportServerKey = new EmojiStringHolder("reportServer", 4);
    }

    public String getServerList() {
        return serverListKey.getValue(PROPERTIES[0]);
    }

    public void setServerList(String value) {
        serverListKey.setValue(PROPERTIES[0], value);
    }

    public String getLogLevel() {
        return logLevelKey.getValue(PROPERTIES[1]);
    }

    public void setLogLevel(String value) {
        logLevelKey.setValue(PROPERTIES[1], value);
    }

    public Boolean getKeepRawData() {
        return keepRawDataKey.getValue(PROPERTIES[2]);
    }

    public void setKeepRawData(Boolean value) {
        keepRawDataKey.setValue(PROPERTIES[2], value);
    }

    public Long getKeepRawDataEndTimestamp() {
        return keepRawDataEndTimestampKey.getValue(PROPERTIES[3]);
    }

    public void setKeepRawDataEndTimestamp(Long value) {
        keepRawDataEndTimestampKey.setValue(PROPERTIES[3], value);
    }

    public Boolean getWasStartedBefore() {
        return wasStartedBeforeKey.getValue(PROPERTIES[4]);
    }

    public void setWasStartedBefore(Boolean value) {
        wasStartedBeforeKey.setValue(PROPERTIES[4], value);
    }

    public Long getConfigRequestFrequency() {
        return configRequestFrequencyKey.getValue(PROPERTIES[5]);
    }

    public void setConfigRequestFrequency(Long value) {
        configRequestFrequencyKey.setValue(PROPERTIES[5], value);
    }

    public Integer getMaxSingleCook() {
        return maxSingleCookKey.getValue(PROPERTIES[6]);
    }

    public void setMaxSingleCook(Integer value) {
        maxSingleCookKey.setValue(PROPERTIES[6], value);
    }

    /** Where debug reports are uploaded: sftp://user@host[:port]/folder/ (null: the default). */
    public String getReportServer() {
        return reportServerKey.getValue(PROPERTIES[7]);
    }

    public void setReportServer(String value) {
        reportServerKey.setValue(PROPERTIES[7], value);
    }
}
