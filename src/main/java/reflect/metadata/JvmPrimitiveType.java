/*
 * Holds one shared i_2 constant for each of the eight JVM primitive kinds, each built in the
 * static block from the matching V5.c_2 value; toString is final and delegates to G5.e_2.h.
 */
package reflect.metadata;

import G5.i_2;

public abstract class JvmPrimitiveType {
    public static final i_2 booleanType;
    public static final i_2 charType;
    public static final i_2 byteType;
    public static final i_2 shortType;
    public static final i_2 intType;
    public static final i_2 floatType;
    public static final i_2 longType;
    public static final i_2 doubleType;

    static {
        V5.c_2 listType = V5.c_2.BOOLEAN;

        booleanType = new i_2(listType);
        charType = new i_2(V5.c_2.CHAR);
        byteType = new i_2(V5.c_2.BYTE);
        shortType = new i_2(V5.c_2.SHORT);
        intType = new i_2(V5.c_2.INT);
        floatType = new i_2(V5.c_2.FLOAT);
        longType = new i_2(V5.c_2.LONG);
        doubleType = new i_2(V5.c_2.DOUBLE);
    }

    @Override
    public final String toString() {
        return G5.e_2.h(this);
    }
}
