package app.battery

import kotlinx.coroutines.CoroutineScope

/** Coroutine body that runs [task] once; the returned result is ignored. */
fun collectionJob(task: BackgroundTask): suspend CoroutineScope.() -> Unit = {
    task.execute()
}
