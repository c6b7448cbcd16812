// Stands for kotlinx.coroutines.sync.Mutex under an invented name (app.map.semaphore.SuspendableSource).
package app.map.semaphore

import kotlinx.coroutines.sync.Mutex

class SuspendableSource : Mutex by Mutex()
