package com.torvinor.silentupdate.core

/**
 * What the update dialog shows and where the new apk is.
 */
class UpdateInfo {
    var title: String = ""
    var apkUrl: String = ""
    var latestVersion: String = ""
    var msg: String = ""
}
