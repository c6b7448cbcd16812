// Stands for com.google.gson.Gson (R8 name Y3.n_2): c = fromJson(String, Type), g = toJson(Object).
package Y3;

import java.lang.reflect.Type;

import com.google.gson.Gson;

public final class n_2 {
    private final Gson gson;

    public n_2() {
        this(new Gson());
    }

    public n_2(Gson gson) {
        this.gson = gson;
    }

    public Object c(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String g(Object src) {
        return gson.toJson(src);
    }
}
