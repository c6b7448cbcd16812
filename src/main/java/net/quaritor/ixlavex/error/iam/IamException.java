/*
 * Base exception for IAM errors: the one-argument constructor fills in XTSStatus.IAM, while
 * subclasses pass their own status.
 */
package net.quaritor.ixlavex.error.iam;

import net.quaritor.ixlavex.error.XTSException;
import net.quaritor.ixlavex.error.XTSStatus;

public class IamException extends XTSException {
    public IamException(String message) {
        this(message, XTSStatus.IAM);
    }

    public IamException(String message, XTSStatus errorCode) {
        super(message, errorCode);
    }
}
