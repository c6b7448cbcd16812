/*
 * Signals invalid configuration for the named type, building the message from that type and
 * tagging it INVALID_CONFIGURATION.
 */
package net.quaritor.ixlavex.error.iam;

import net.quaritor.ixlavex.error.XTSStatus;

public final class InvalidIamConfiguration extends IamException {
    public InvalidIamConfiguration(String type) {
        super("configuration for " + type + " is invalid", XTSStatus.INVALID_CONFIGURATION);
    }
}
