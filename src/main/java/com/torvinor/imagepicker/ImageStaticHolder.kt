/*
 * Keeps the chosen media files in one process-wide list; getChooseImages returns that same list,
 * not a copy.
 */
package com.torvinor.imagepicker

import com.torvinor.imagepicker.model.MedialFile

object ImageStaticHolder {

    private val chooseImages = mutableListOf<MedialFile>()

    fun setChooseImages(images: List<MedialFile>) {
        chooseImages.clear()
        chooseImages.addAll(images)
    }

    fun getChooseImages(): List<MedialFile> = chooseImages

    fun clearImages() {
        chooseImages.clear()
    }
}
