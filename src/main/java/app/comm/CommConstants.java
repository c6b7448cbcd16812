/*
 * Holds a shared logger and sCommVersion, the mutable version (default 1) that writeMessage uses
 * to encode message bodies.
 */
package app.comm;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CommConstants {
    public static final CommConstants INSTANCE = new CommConstants();
    public static final Logger logger;
    public static int sCommVersion;

    static {
        logger = LoggerFactory.getLogger((Class<?>) CommSettings.class);
        sCommVersion = 1;
    }
}
