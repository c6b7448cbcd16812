package status

import androidx.compose.ui.graphics.Color
import net.quaritor.talrovex.R

/** The link's status line on the main screen: its text and the colour it is shown in. */
sealed class Status(val color: Color, val messageId: Int)

/** Before the link's state is first read. */
object InitialStatus : Status(Color.Gray, R.string.status_initial)

object DisconnectedStatus : Status(Color(0xFFD32F2F), R.string.status_disconnected)

object ConnectingStatus : Status(Color(0xFFF9A825), R.string.status_connecting)

/** Connected, not yet authenticated by the server. */
object UnauthenticatedStatus : Status(Color(0xFFF9A825), R.string.status_unauthenticated)

object ConnectedStatus : Status(Color(0xFF388E3C), R.string.status_connected)
