package app.network

import r.a.y0

class JobManager {
    private val jobs = HashMap<String, y0>()

    /**
     * Drops the entry even when no job was stored under the key.
     */
    fun cancel(key: String) {
        cancelJob(jobs[key])
        jobs.remove(key)
    }

    fun cancelJob(job: y0?) {
        job?.let {
            if (!it.isCancelled) it.cancel()
        }
    }
}
