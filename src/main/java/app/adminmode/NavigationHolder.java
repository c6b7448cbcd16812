/*
 * Holds one static Z.c_2 built around the shared ComposeNoOpLambda instance.
 */
package app.adminmode;

public abstract class NavigationHolder {
    public static final Z.c_2 navigationKey = new Z.c_2(ComposeNoOpLambda.instance, 2240543, false);
}
