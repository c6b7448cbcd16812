/*
 * Base for build failures, with the status defaulting to BUILD unless a child status is passed.
 */
package net.quaritor.ixlavex.error.exceptions

import net.quaritor.ixlavex.error.XTSException
import net.quaritor.ixlavex.error.XTSStatus

open class BuildException (message: String?, errorCode: XTSStatus = XTSStatus.BUILD) :
        XTSException(message, errorCode)
