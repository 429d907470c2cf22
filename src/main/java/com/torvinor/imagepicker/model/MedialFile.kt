package com.torvinor.imagepicker.model

/**
 * An image on the device: its file path and the name of the folder holding it.
 */
data class MedialFile(val path: String, val folder: String)
