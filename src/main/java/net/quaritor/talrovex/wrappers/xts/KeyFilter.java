package net.quaritor.talrovex.wrappers.xts;

import java.util.Map;

public final class KeyFilter implements Y4.k {
    public final int kind;
    public final String key;

    public KeyFilter(String key, int kind) {
        this.kind = kind;
        this.key = key;
    }

    // kind 0: whether the entry's key contains the key; otherwise drops the pair whose first value is the key
    @Override
    public final Object k(Object obj) {
        switch (kind) {
            case 0: {
                // In kind 0, a key that is not a CharSequence throws ClassCastException.
                Map.Entry entry = (Map.Entry) obj;
                Z4.k.f(entry, "it");
                Object entryKey = entry.getKey();
                return p6.j_2.e0((CharSequence) entryKey, key, false);
            }
            default: {
                // Every kind other than 0 expects a K4.i_2. The pair is kept unless its first
                // value matches the key.
                K4.i_2 pair = (K4.i_2) obj;
                return Z4.k.a(pair.b, key) ? null : pair;
            }
        }
    }

}
