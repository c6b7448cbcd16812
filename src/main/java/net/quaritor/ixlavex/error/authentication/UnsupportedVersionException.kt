/*
 * Authentication failure that names both packages in its message and carries the
 * UNSUPPORTED_VERSION status.
 */
package net.quaritor.ixlavex.error.authentication

import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.error.exceptions.AuthenticationException

class UnsupportedVersionException (packageName: String, callerPkgNm: String) :
        AuthenticationException("Looks like $packageName Sock doesn\u2019t work with the current $callerPkgNm version",
                XTSStatus.UNSUPPORTED_VERSION)
