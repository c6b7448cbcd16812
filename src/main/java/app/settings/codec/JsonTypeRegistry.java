package app.settings.codec;

import N6.g_2;
import N6.h_2;

import java.io.IOException;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public final class JsonTypeRegistry {
    public static final TypeAdapter TYPE_11 = new TypeAdapter(11);
    public static final TypeAdapter TYPE_12 = new TypeAdapter(12);
    public static final TypeAdapter TYPE_13 = new TypeAdapter(13);
    public static final TypeAdapter TYPE_14 = new TypeAdapter(14);
    public static final TypeAdapter TYPE_15 = new TypeAdapter(15);
    public static final TypeAdapter TYPE_16 = new TypeAdapter(16);
    public static final TypeAdapter TYPE_17 = new TypeAdapter(17);
    public static final TypeAdapter TYPE_1 = new TypeAdapter(1);
    public static final TypeAdapter TYPE_0 = new TypeAdapter(0);
    public static final TypeAdapter TYPE_18 = new TypeAdapter(18);
    public ConcurrentHashMap typeAdapters = new ConcurrentHashMap();
    public LinkedList bindings = new LinkedList();

    /**
     * Writes one "key:value" pair. A null key becomes the bare word null. Otherwise the key is
     * quoted only when formatOptions.b.g(key) is true, and appended raw when it is false. String
     * values go through formatOptions.a; all other values, null included, go through h_2.a.
     */
    public static void writeJsonEntry(String key, Object value, StringBuilder out, g_2 formatOptions) throws IOException {
        if (key == null) {
            out.append((CharSequence) "null");
        }
        else if (!formatOptions.b.g(key)) {
            out.append((CharSequence) key);
        }
        else {
            out.append('\"');
            g_2 defaultStyle = h_2.a;
            formatOptions.d.l(key, out);
            out.append('\"');
        }
        formatOptions.getClass();
        out.append(':');
        if (value instanceof String) {
            formatOptions.a((String) value, out);
        }
        else {
            h_2.a(value, out, formatOptions);
        }
    }

    /**
     * Maps every given class to the same adapter. A class registered again is overwritten by the
     * later call. An empty array changes nothing.
     */
    public final void registerTypes(TypeAdapter typeAdapter, Class... classArray) {
        Class[] classArray2 = classArray;
        for (Class class1 : classArray2) {
            this.typeAdapters.put(class1, typeAdapter);
        }
    }

    /**
     * Appends at the tail, so bindings keep call order. Adding the same class twice keeps both
     * entries.
     */
    public final void addBinding(Class clazz, TypeAdapter typeAdapter) {
        final TypeBinding typeBinding = new TypeBinding();
        typeBinding.type = clazz;
        typeBinding.adapter = typeAdapter;
        this.bindings.addLast(typeBinding);
    }
}
