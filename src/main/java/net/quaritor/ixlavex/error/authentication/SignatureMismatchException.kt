/*
 * Authentication failure for a package whose signature does not match, carrying the
 * SIGNATURE_MISMATCH status.
 */
package net.quaritor.ixlavex.error.authentication

import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.error.exceptions.AuthenticationException

class SignatureMismatchException (packageName: String) :
        AuthenticationException("The signature of $packageName does not match a valid signature.",
                XTSStatus.SIGNATURE_MISMATCH)
