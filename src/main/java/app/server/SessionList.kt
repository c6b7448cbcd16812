package app.server

import app.session.CommSession

/**
 * The servers to try, in order, as built from the agent's server list.
 */
class SessionList(@JvmField val sessions: ArrayList<CommSession>)
