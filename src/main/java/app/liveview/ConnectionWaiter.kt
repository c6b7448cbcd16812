/*
 * Throws CancelRequest on the first value the agent's service flow emits, which ends the
 * collection.
 */
package app.liveview

import app.agent.AgentConnection

/**
 * Collects the agent's service state flow
 */
suspend fun connectionWaiter() {
    AgentConnection.serviceFlow.collect {
        throw CancelRequest()
    }
}
