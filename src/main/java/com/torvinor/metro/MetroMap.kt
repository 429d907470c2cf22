/*
 * Registry from route path to destination class, with each destination's kind worked out from its
 * class.
 */
package com.torvinor.metro

import android.app.Service
import androidx.fragment.app.Fragment

/**
 * The registered stations by path.
 */
object MetroMap {

    val stations = HashMap<String, StationMeta>()

    fun addStation(path: String, destination: Class<*>) {
        val type = when {
            Service::class.java.isAssignableFrom(destination) -> StationType.SERVICE
            Fragment::class.java.isAssignableFrom(destination) -> StationType.FRAGMENT
            else -> StationType.ACTIVITY
        }
        // Registering a path again replaces its earlier station.
        stations[path] = StationMeta(path, destination, type)
    }
}
