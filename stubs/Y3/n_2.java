// Stands for com.google.gson.Gson (R8 name Y3.n_2): c = fromJson(String, Type).
package Y3;

import java.lang.reflect.Type;

import com.google.gson.Gson;

public final class n_2 {
    private final Gson gson = new Gson();

    public Object c(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
