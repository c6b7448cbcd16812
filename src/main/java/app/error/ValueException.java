/*
 * A BaseException that also keeps the offending value; the parser is passed on as a Closeable.
 */
package app.error;

import java.io.Closeable;

import t2.j_2;

public final class ValueException extends BaseException {

    public final Object value;

    public ValueException(j_2 parser, String str, Object obj) {
        super((Closeable) parser, str);
        this.value = obj;
    }
}
