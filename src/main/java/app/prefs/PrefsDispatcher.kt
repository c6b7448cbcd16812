package app.prefs

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher stored preferences are read on: Room refuses the main thread, so the IO pool. */
val prefsDispatcher: CoroutineDispatcher = Dispatchers.IO
