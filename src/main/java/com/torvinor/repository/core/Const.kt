package com.torvinor.repository.core

import lib.core.app.data.OriginAppData

object Const {
    /**
     * This is the last dot-separated package segment, e.g. "com.torvinor.remember" gives "remember",
     * computed on first read.
     */
    val packageSuffix by lazy { OriginAppData.context.packageName.split(".").lastOrNull().toString() }
    val Pkg get() = packageSuffix

    init {
        System.loadLibrary("pmm-jni")
    }

    external fun getEncryptSeed(): String
}
