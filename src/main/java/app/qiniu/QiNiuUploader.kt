/*
 * Uploads a local file to Qiniu storage and returns its URL. upload asks the app API for an upload
 * token and base URL, takes the last path segment as the storage key, runs a blocking put off the
 * caller's thread and joins URL and key. The UploadManager is built lazily on the first upload and
 * then shared by every later call, so its configuration is fixed from that point.
 */
package app.qiniu

import app.repository.RepositoryProviderImpl
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object QiNiuUploader {

    private val uploadManager by lazy {
        val config = Configuration.Builder()
            .chunkSize(512 * 1024)
            .putThreshhold(1024 * 1024)
            .connectTimeout(10)
            .useHttps(true)
            .responseTimeout(60)
            // The system property qiniu.up.host (host:port, plain http) points uploads at a host on this machine.
            .apply { System.getProperty("qiniu.up.host")?.let { zone(FixedZone(arrayOf(it))).useHttps(false) } }
            .build()

        UploadManager(config)
    }

    suspend fun upload(filePath: String): String {
        val tokenResponse = RepositoryProviderImpl.instance.getAppApi().getQiniuUpToken()
        // A missing result raises an exception here.
        val result = tokenResponse.result
            ?: throw IllegalStateException("Upload token response has no result")
        val url = result.url.toString()
        val token = result.token.toString()
        // The key is the text after the last "/", e.g. "/sdcard/pics/a.jpg" gives "a.jpg"; a path
        // ending in "/" gives an empty key.
        val key = filePath.split("/").lastOrNull()
            ?: throw IllegalArgumentException("filePath is incorrect!")
        // syncPut blocks until the upload ends, so it runs on Dispatchers.Default and the calling
        // coroutine suspends meanwhile.
        val info = withContext(Dispatchers.Default) { uploadManager.syncPut(filePath, key, token, null) }
        // Any response that is not OK raises IllegalStateException with this fixed message.
        if (!info!!.isOK) {
            throw IllegalStateException("Token is expire")
        } else {
            // No separator is added, so the result is a usable address only when url already ends
            // with "/".
            return url + key
        }
    }
}
