// Stands for kotlinx.coroutines.channels.BufferedChannel, the Channel that Channel(capacity) makes
// (R8 name t6.h_2): p = trySend, o = tryReceive; each gives the ChannelResult's value, or a t6.n_2
// (ChannelResult.Failed) when the channel refused.
package t6

import kotlinx.coroutines.channels.Channel

class h_2(capacity: Int) {
    val channel: Channel<Any?> = Channel(capacity)

    fun p(element: Any?): Any? = channel.trySend(element).let { if (it.isSuccess) Unit else n_2() }

    fun o(): Any? = channel.tryReceive().let { if (it.isSuccess) it.getOrNull() else n_2() }
}
