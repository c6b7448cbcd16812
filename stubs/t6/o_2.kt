// Stands for kotlinx.coroutines.channels.ChannelResult (R8 name t6.o_2), boxed: `a` holds the
// result's value, a t6.n_2 when it failed.
package t6

class o_2(@JvmField val a: Any?)
