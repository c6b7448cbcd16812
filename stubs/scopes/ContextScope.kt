// Stands for kotlinx.coroutines' ContextScope (the CoroutineScope(context) gives), under the
// invented name the decompiled Java uses.
package scopes

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

class ContextScope(override val coroutineContext: CoroutineContext) : CoroutineScope
