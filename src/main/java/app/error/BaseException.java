/*
 * Common base for the exceptions in this package. Each constructor passes its arguments straight
 * to the superclass k, which takes either a parser, a Closeable or a location.
 */
package app.error;

import B2.k;

import U2.i_2;

import java.io.Closeable;
import java.lang.annotation.Annotation;

import t2.g_2;
import t2.j_2;

public class BaseException extends k {

    public BaseException(j_2 parser, String str) {
        super(parser, str);
        Annotation[] annotations = i_2.a;
    }

    public BaseException(Closeable closeable, String str) {
        super(closeable, str);
    }

    public BaseException(Closeable closeable, String str, Throwable th2) {
        super(closeable, str, th2);
    }

    public BaseException(String str, g_2 location, Throwable th2) {
        super(str, location, th2);
    }
}
