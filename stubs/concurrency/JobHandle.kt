// Stands for kotlinx.coroutines' Job as a context element (the Job() that Launcher.newJob gives),
// under the invented name the decompiled Java uses.
package concurrency

import kotlinx.coroutines.CompletableJob
import kotlin.coroutines.CoroutineContext

class JobHandle(val job: CompletableJob) : CoroutineContext by job
