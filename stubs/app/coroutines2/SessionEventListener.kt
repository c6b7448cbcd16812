// Stands for kotlinx.coroutines.CoroutineScope under an invented readable name.
package app.coroutines2

import kotlinx.coroutines.CoroutineScope

interface SessionEventListener : CoroutineScope
