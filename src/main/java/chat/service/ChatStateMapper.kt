package chat.service

import net.quaritor.sabhalib.aidl.Connected
import net.quaritor.sabhalib.aidl.SabhaChatConfiguration
import net.quaritor.sabhalib.aidl.ServiceState
import ui.ChatViewState
import unnamed.SabhaStatus

/** The chat view state from the install state, configuration, service state and support room. */
internal class ChatStateMapper {
    operator fun invoke(
        packageState: SabhaStatus,
        config: SabhaChatConfiguration?,
        installState: ServiceState?,
        roomId: String?,
    ): ChatViewState {
        val found = packageState != SabhaStatus.UNINSTALLED
        // Enabled needs enabled and installed both 1, or support requests enabled.
        val enabled = config != null && (config.isEnabled == 1 && config.isInstalled == 1 || config.supportEnabled == 1)
        val connected = installState?.webSocketState is Connected
        return when {
            found && enabled && connected && roomId != null -> ChatViewState.READY
            found && enabled && connected -> ChatViewState.CONNECTED
            found && enabled -> ChatViewState.ENABLED
            found -> ChatViewState.INSTALLED
            else -> ChatViewState.UNKNOWN
        }
    }
}
