/*
 * Specializes BaseHandler for XTSockApp, adding no members of its own.
 */
package net.quaritor.talrovex.messenger.handlers

import common.BaseHandler
import net.quaritor.talrovex.liveview.XTSockApp

class XTSockAppHandler : BaseHandler<XTSockApp>()
