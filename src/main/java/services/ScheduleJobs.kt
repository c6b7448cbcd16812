package services

/**
 * Nothing of this kind in this program: its timed tasks are scheduled on FixedTimeScheduler
 * (started in onCreate) by the parts they belong to.
 */
class ScheduleJobs {
    companion object {
        fun start() {
        }
    }
}
