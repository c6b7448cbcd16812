package session

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Whether a timed session is running; TaskRunner's case 11 (its timeout) turns it off. Nothing in
 * the tree turns it on yet.
 */
object SessionState {
    @JvmField
    val active = u6.g0_2(MutableStateFlow(false))
}
