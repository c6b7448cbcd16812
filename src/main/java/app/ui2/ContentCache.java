/*
 * Holds one static Z.c_2 built from SkippableContent.INSTANCE, a fixed integer and false.
 */
package app.ui2;

public abstract class ContentCache {
    public static final Z.c_2 content = new Z.c_2(SkippableContent.INSTANCE, -1192481908, false);
}
