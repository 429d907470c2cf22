package com.torvinor.metro

/**
 * type defaults to ACTIVITY, matching scan's fallback for unrecognised annotated classes.
 */
class StationMeta(
    /**
     * 跳转路径.
     */
    var path: String,

    var destination: Class<*>,

    //目标类型，Activity、Service 或者 Fragment
    var type: StationType = StationType.ACTIVITY
)
