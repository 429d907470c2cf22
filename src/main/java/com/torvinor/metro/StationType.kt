/*
 * The kinds of class a StationMeta destination can be.
 */
package com.torvinor.metro

enum class StationType {
    ACTIVITY, SERVICE, FRAGMENT
}
