/*
 * Runs poll jobs for LiveView sessions in rounds. It first waits for jobs already started and for
 * the optional stream. It then repeatedly starts jobs for sessions that have neither a job nor a
 * fresh sample, waiting for each round to finish before checking again.
 */
package app.liveview

import app.liveview.session.SensorConfig
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll

/**
 * Launches the job to poll the sensor's data for each LiveView session
 */
internal object SessionPollingTask {
    suspend operator fun invoke(
        prevJobs: MutableMap<Int, Job?>,
        stream: Deferred<List<*>>?,
        requestJobs: MutableMap<Int, SensorConfig?>
    ) {
        val oldJobs = prevJobs.values.filterNotNull()
        // wait for the jobs launched earlier
        oldJobs.joinAll()
        stream?.await()

        while (true) {
            // sessions that have no job yet and no fresh sample
            val pending = requestJobs.filter { (sessionId, requestCfg) ->
                sessionId !in prevJobs &&
                    LiveViewRegistry.getFreshSample(sessionId, requestCfg, System.currentTimeMillis()) == null
            }
            // A session is skipped if its id is a key in prevJobs, even with a null job, so each
            // session gets at most one job; the loop returns once no session is left.
            if (pending.isEmpty()) {
                return
            }
            // build a map of session → poll job
            val jobs = pending.mapValues { (sessionId) -> LiveViewRegistry.getPollJob(sessionId) }
            // Recording the new keys before waiting is what stops the next round from starting
            // another job for the same session.
            prevJobs.putAll(jobs)

            jobs.values.filterNotNull().joinAll()
        }
    }
}
