/*
 * Folds package status, chat configuration, install state and chat state into viewStateFlow
 * through ChatStateMapper; combine waits for a first value from each source, then remaps on any
 * change.
 */
package chat.service

import kotlinx.coroutines.flow.combine

internal class ChatStateCombiner(private val outer: ChatServiceManager) {

    suspend fun run() {
        combine(
            outer.packageState,
            outer.chatConfiguration,
            outer.installState,
            outer.chatDependencies.chatStateFlow
        ) { packageState, config, installState, chatState ->
            ChatStateMapper()(packageState, config, installState, chatState)
        }.collect { outer.viewStateFlow.value = it }
    }
}
