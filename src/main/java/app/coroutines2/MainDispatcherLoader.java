/*
 * Builds the main-thread dispatcher once, during class initialization, and publishes it in
 * mainDispatcher. The static block reads the fast service loader property, collects factories from
 * a fixed one-element list and takes the first. It then wraps a handler for the Android main
 * looper. Class initialization fails with IllegalStateException when no factory is found or no
 * main looper exists.
 */
package app.coroutines2;

import android.os.Looper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import dispatchers.AndroidDispatcherFactory;
import dispatchers.LooperHandlers;
import dispatchers.MapWebHolder;
import sequences.SequenceUtils;

public abstract class MainDispatcherLoader {
    public static final MapWebHolder mainDispatcher;

    static {
        // Reading the field makes sure SystemProps is initialized first.
        int state = SystemProps.state;
        Object factory = null;
        String property = null;
        try {
            // A SecurityException leaves the property null, and the parsed value below is not kept
            // either way.
            property = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException unused) {
        }
        if (property != null) {
            Boolean.parseBoolean(property);
        }
        Iterator iterator;
        try {
            iterator = Arrays.asList(new AndroidDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable th) {
            // Any failure building the factory list becomes a ServiceConfigurationError, which
            // aborts class initialization.
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
        Iterator it = SequenceUtils.toList(SequenceUtils.asSequence(iterator)).iterator();
        if (it.hasNext()) {
            factory = it.next();
            // When more factories exist they are only touched; the first one found is the one
            // kept.
            if (it.hasNext()) {
                ((AndroidDispatcherFactory) factory).getClass();
                do {
                    ((AndroidDispatcherFactory) it.next()).getClass();
                } while (it.hasNext());
            }
        }
        if ((AndroidDispatcherFactory) factory == null) {
            throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper == null) {
            throw new IllegalStateException("The main looper is not available");
        }
        mainDispatcher = new MapWebHolder(LooperHandlers.asHandler(mainLooper));
    }
}
