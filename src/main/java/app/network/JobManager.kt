/*
 * Tracks coroutine Jobs by string key so that a caller can cancel a job and drop its entry.
 */
package app.network

import kotlinx.coroutines.Job

class JobManager {
    val jobs = HashMap<String, Job>()

    fun cancel(key: String) {
        cancelJob(jobs[key])
        jobs.remove(key)
    }

    fun cancelJob(job: Job?) {
        job?.let {
            if (!it.isCancelled) it.cancel()
        }
    }
}
