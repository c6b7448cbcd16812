package net.quaritor.ixlavex.error.exceptions

import net.quaritor.ixlavex.error.XTSException
import net.quaritor.ixlavex.error.XTSStatus

/**
 * A connect aimed at this app's own package.
 */
class InvalidPackageNameException :
        XTSException("The package name is not a valid XT socket.", XTSStatus.INVALID_PACKAGE)
