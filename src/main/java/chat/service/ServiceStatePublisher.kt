/*
 * Publishes a ServiceState into installStateFlow; StateFlow drops a value equal to the current
 * one, and unbind later resets it to null.
 */
package chat.service

import net.quaritor.sabhalib.aidl.ServiceState

internal class ServiceStatePublisher(private val outer: ChatServiceManager, private val state: ServiceState) {
    suspend fun run() {
        outer.installStateFlow.emit(state)
    }
}
