// Stands for kotlinx.coroutines.flow.ChannelAsFlow (R8 name u6.d_2), receiveAsFlow of a channel:
// each element is received by one collector.
package u6

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

@Suppress("UNCHECKED_CAST")
class d_2<T>(queue: t6.h_2) : Flow<T> by (queue.channel as Channel<T>).receiveAsFlow()
