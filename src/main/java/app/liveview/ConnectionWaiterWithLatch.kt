/*
 * Collects the agent's service flow and throws CancelRequest on its second emission.
 */
package app.liveview

import app.agent.AgentConnection

/**
 * Collects the agent's service state flow, keeping a flag across emissions
 */
suspend fun connectionWaiterWithLatch() {
    var latched = false

    AgentConnection.serviceFlow.collect {
        // The first value only sets latched, so the first emission is always ignored.
        if (latched)
            throw CancelRequest()

        latched = true
    }
}
