package services

/**
 * Nothing of this kind in this program: its tasks are started by their owners (the service, the
 * controllers, the configuration applier).
 */
object TaskRunner {
    fun startTasks() {
    }
}
