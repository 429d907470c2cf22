package app.ktx

import app.color.RecycleType

/** The repeat type stored under this code; NONE for an unknown code. */
fun Int?.toRecycleType(): RecycleType = RecycleType.values().firstOrNull { it.code == this } ?: RecycleType.NONE
