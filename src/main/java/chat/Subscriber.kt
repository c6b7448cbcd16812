package chat

import mutation.MutationScope
import app.coroutine.JobState
import session.Session

data class Subscriber(
    val topics:  Set<SessionTopic>,
    val scope: MutationScope,
    var session: Session? = null,
    var handler: JobState? = null
) {

    // The hash mixes in a fixed constant term between the scope and the session.
    override fun hashCode(): Int {
        var result = topics.hashCode()
        result = result * 31 + scope.hashCode()
        result = result * 31 + 2135079701
        // A null session or handler adds 0, the same as one whose own hash is 0.
        result = result * 31 + (session?.hashCode() ?: 0)
        result = result * 31 + (handler?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "Subscriber [net.quaritor.talrovex.chat]"
}
