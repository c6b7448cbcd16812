/*
 * Keeps one shared Z.c_2 instance, built from DataCallback.INSTANCE and a fixed integer key.
 */
package app.ui;

public abstract class ComposeLambdaHolder {
    public static final Z.c_2 composableLambda = new Z.c_2(DataCallback.INSTANCE, -1759434350, false);

}
