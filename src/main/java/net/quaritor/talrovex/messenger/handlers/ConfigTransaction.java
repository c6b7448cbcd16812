package net.quaritor.talrovex.messenger.handlers;

import java.util.Objects;

public final class ConfigTransaction {
    public final String configId;
    public final String operation;
    public final String type;
    public final String payload;

    public ConfigTransaction(String configId, String operation, String type, String payload) {
        this.configId = configId;
        this.operation = operation;
        this.type = type;
        this.payload = payload;
    }

    @Override
    public int hashCode() {
        int hash = ((this.configId.hashCode() * 31 + this.operation.hashCode()) * 31 + this.type.hashCode()) * 31 + this.payload.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "ConfigTransaction(configId=" + this.configId + ", operation=" + this.operation + ", type=" + this.type + ", payload=" + this.payload + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ConfigTransaction)) {
            return false;
        } else {
            ConfigTransaction otherObj = (ConfigTransaction)other;
            if (!Objects.equals(this.configId, otherObj.configId)) {
                return false;
            } else if (!Objects.equals(this.operation, otherObj.operation)) {
                return false;
            } else if (!Objects.equals(this.type, otherObj.type)) {
                return false;
            } else {
                return Objects.equals(this.payload, otherObj.payload);
            }
        }
    }
}
