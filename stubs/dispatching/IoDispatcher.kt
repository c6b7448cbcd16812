// Stands for kotlinx.coroutines' Dispatchers.IO, under the invented name the decompiled Java uses.
package dispatching

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

object IoDispatcher : CoroutineContext by Dispatchers.IO
