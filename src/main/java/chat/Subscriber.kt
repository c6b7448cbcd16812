package chat

import app.binary.BinaryBuffer
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import mutation.MutationScope

data class Subscriber(
    val topics:  Set<Int>,
    @JvmField val scope: MutationScope,
    var job: Channel<BinaryBuffer>? = null,
    var sessionRef: Job? = null
) {

    // The hash mixes in a fixed constant term between the scope and the session.
    override fun hashCode(): Int {
        var result = topics.hashCode()
        result = result * 31 + scope.hashCode()
        result = result * 31 + 2135079701
        // A null session or handler adds 0, the same as one whose own hash is 0.
        result = result * 31 + (job?.hashCode() ?: 0)
        result = result * 31 + (sessionRef?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "Subscriber [net.quaritor.talrovex.chat]"
}
