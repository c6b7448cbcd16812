/*
 * Holds one shared AtomicReference whose initial value is StateFactory.DEFAULT.
 */
package app.ui;

import java.util.concurrent.atomic.AtomicReference;

public abstract class GlobalStateHolder {
    public static final AtomicReference state = new AtomicReference<>(StateFactory.DEFAULT);

}
