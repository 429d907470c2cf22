/*
 * Turns MediaScannerConnection callbacks into one completion callback: once connected, each queued
 * path goes to the scanner with its MIME type, and finished scans are counted until they match the
 * number queued, when the callback runs and the connection is dropped.
 */
package com.torvinor.ui.helper

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri

class MediaScanner(context: Context) : MediaScannerConnection.MediaScannerConnectionClient {
    private val tag = "MediaScanner"

    private var connection: MediaScannerConnection? =
        MediaScannerConnection(context, this)

    private var paths: Array<String> = arrayOf()
    private var mimeTypes: Array<String> = arrayOf()
    private var scanCount = 0
    private var scanTotal = 0

    var completionCallback: (() -> Unit)? = null

    override fun onMediaScannerConnected() {
        "是否连接 = ${connection?.isConnected}"
        // paths are cleared below, so remember how many scans to wait for
        scanTotal = paths.size
        // mimeTypes is indexed in step with paths, so it must hold at least as many entries.
        for (i in paths.indices) {
            """
                path = ${paths[i]}
                type = ${mimeTypes[i]}
            """.trimIndent()
            connection?.scanFile(paths[i], mimeTypes[i])
        }
        paths = arrayOf()
        mimeTypes = arrayOf()
    }

    override fun onScanCompleted(path: String, uri: Uri?) {
        ++scanCount
        """
            扫描成功
            path = $path
            uri = $uri
            scanTimes = $scanCount
        """.trimIndent()
        if (scanCount == scanTotal) {
            completionCallback?.invoke()
            connection?.disconnect()
            // Resetting the counter lets a later connection count a new batch from zero.
            scanCount = 0
        }
    }
}
