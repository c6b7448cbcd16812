/*
 * An exception that carries the collection of known property names. On first call, a() builds a
 * text suffix listing them, caches it in a transient field and returns it.
 */
package app.error;

import java.util.Collection;
import java.util.Iterator;

import t2.g_2;
import t2.j_2;

public final class UnknownPropertyException extends BaseException {

    public static final int DEFAULT_STATE = 0;

    public static final int DEFAULT_FLAGS = 0;

    public final Collection knownProperties;

    public transient String cachedMessage;

    public UnknownPropertyException(j_2 parser, String str, g_2 location, Collection collection) {
        super(str, location, null);
        // d is assigned after super because the superclass constructor used here takes no parser.
        this.d = parser;
        this.knownProperties = collection;
    }

    @Override
    public final String a() {
        Collection collection;
        String str = this.cachedMessage;
        // Nothing is built when the collection is null; a() then returns the cache, which stays
        // null.
        if (str == null && (collection = this.knownProperties) != null) {
            StringBuilder sb2 = new StringBuilder(100);
            int size = collection.size();
            // One property gets its own wording, and any other size, zero included, uses the
            // counted form. For example, names a and b give ` (2 known properties: "a", "b"])`.
            if (size == 1) {
                sb2.append(" (one known property: \"");
                sb2.append(String.valueOf(collection.iterator().next()));
                sb2.append('\"');
            } else {
                sb2.append(" (");
                sb2.append(size);
                sb2.append(" known properties: ");
                Iterator it = collection.iterator();
                while (it.hasNext()) {
                    sb2.append('\"');
                    sb2.append(String.valueOf(it.next()));
                    sb2.append('\"');
                    // The check runs after each name, so the text stops with a marker once it
                    // passes 1000 characters. It can exceed 1000 by the length of the last name
                    // appended.
                    if (sb2.length() > 1000) {
                        sb2.append(" [truncated]");
                        break;
                    } else if (it.hasNext()) {
                        sb2.append(", ");
                    }
                }
            }
            sb2.append("])");
            String sb3 = sb2.toString();
            // Because the cache is transient, the text is built at most once per instance and is
            // not serialized.
            this.cachedMessage = sb3;
            return sb3;
        }
        return str;
    }
}
