package net.quaritor.ixlavex.error.exceptions

import net.quaritor.ixlavex.error.XTSException
import net.quaritor.ixlavex.error.XTSStatus

open class ValidationException(errorMessage: String?, error: XTSStatus = XTSStatus.VALIDATION) :
        XTSException(errorMessage, error)
