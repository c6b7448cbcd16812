/*
 * Holds one configuration row in final fields. The id, type and payload each go through
 * Checks.checkNotNull before any field is set, while time is a primitive long and takes no check.
 */
package talrovex.datastore.dao;

import checks.Checks;

public final class ConfigEntity {
    public final String configId;
    public final String payload;
    public final long time;
    public final String type;

    public ConfigEntity(String configId, String type, String payload, long time) {
        Checks.checkNotNull(configId, "configId");
        Checks.checkNotNull(type, "type");
        Checks.checkNotNull(payload, "payload");
        this.configId = configId;
        this.time = time;
        this.type = type;
        this.payload = payload;
    }
}
