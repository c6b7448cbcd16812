// Stands for kotlinx.coroutines.channels.ChannelResult.Failed (R8 name t6.n_2): the value a failed
// trySend or tryReceive gives.
package t6

class n_2
