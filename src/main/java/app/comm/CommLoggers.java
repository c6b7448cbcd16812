/*
 * Holds the logger, named after CommMuxCallback, that the callback's default certificate handler
 * writes to.
 */
package app.comm;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CommLoggers {
    public static final Logger logger = LoggerFactory.getLogger((Class<?>) CommMuxCallback.class);
}
