/*
 * Abstract Binder that implements RemoteInterface; DEFAULT_CODE is fixed at 0.
 */
package app.ipc;

import android.os.Binder;

public abstract class BinderStub extends Binder implements RemoteInterface {
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }
}
