/*
 * Two static parsers share one pattern. Each decodes the bytes returned by encoded.A() into a u_2
 * primitive. A sequence (x_2) yields the b bytes of its first two elements, and any other
 * primitive yields its own b bytes. Both wrap the result together with params. On any exception,
 * both fall back to wrapping the raw encoded bytes.
 */
package app.crypto;

import V8.b_2;
import V8.r_2;
import V8.u_2;
import V8.x_2;

import ta.c_2;

import ya.e_2;
import ya.g_2;

public final class EntryParser {
    public final int kind;
    
    public EntryParser(int kind) {
        this.kind = kind;
    }
    
    public static ta.c_2 parseCertEntry(ta.a_2 params, b_2 encoded) {
        try {
            u_2 primitive = u_2.u(encoded.A());
            if (primitive instanceof x_2) {
                x_2 sequence = x_2.A(primitive);
                return new c_2(params, r_2.x(sequence.B(0)).b, r_2.x(sequence.B(1)).b);
            } else {
                return new c_2(params, r_2.x(primitive).b);
            }
        } catch (Exception e) {
            return new c_2(params, encoded.A());
        }
    }
    
    public static g_2 parseKeyEntry(e_2 params, b_2 encoded) {
        try {
            u_2 primitive = u_2.u(encoded.A());
            if (primitive instanceof x_2) {
                x_2 sequence = x_2.A(primitive);
                return new g_2(params, r_2.x(sequence.B(0)).b, r_2.x(sequence.B(1)).b);
            } else {
                return new g_2(params, r_2.x(primitive).b);
            }
        } catch (Exception e) {
            return new g_2(params, encoded.A());
        }
    }
}
