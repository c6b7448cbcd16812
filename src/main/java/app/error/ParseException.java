/*
 * A BaseException built from a parser and a message. The three-argument form also checks the
 * message with k.f and does not keep its first argument.
 */
package app.error;

import Z4.k;

import j5.T_2;

import t2.j_2;

public final class ParseException extends BaseException {

    public static final int DEFAULT_STATE = 0;

    public ParseException(T_2 parameter, j_2 parser, String str) {
        super(parser, str);
        k.f(str, "msg");
    }

    public ParseException(j_2 parser, String str) {
        super(parser, str);
    }
}
