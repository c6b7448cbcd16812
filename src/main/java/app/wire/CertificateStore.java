/*
 * Holds the given LinkedHashMap of entries by reference, without copying it, plus a class logger
 * that the static block checks is non-null when the class loads.
 */
package app.wire;

import app.checks.Checks;

import java.util.LinkedHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CertificateStore {

    public static final Logger LOGGER;

    public final LinkedHashMap entries;

    static {
        Logger logger = LoggerFactory.getLogger((Class<?>) CertificateStore.class);
        Checks.checkValue(logger, "getLogger(...)");
        LOGGER = logger;
    }

    public CertificateStore(LinkedHashMap entries) {
        this.entries = entries;
    }
}
