package app.dds;

import org.json.JSONObject;

public final class Message2 {
    public final String type;
    public final JSONObject data;

    public Message2(String str, JSONObject jSONObject) {
        Z4.k.f(str, "type");
        this.type = str;
        this.data = jSONObject;
    }

    /**
     * Equality uses type and data. hashCode combines the same two fields as the data hash plus 31
     * times the type hash.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        boolean z5 = obj instanceof Message2;
        return z5 && Z4.k.a(this.type, ((Message2) obj).type) && Z4.k.a(this.data, ((Message2) obj).data);
    }

    @Override
    public final int hashCode() {
        return this.data.hashCode() + (this.type.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Message(type=" + this.type + ", data=" + this.data + ")";
    }
}
