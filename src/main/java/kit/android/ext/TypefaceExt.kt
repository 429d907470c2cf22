package kit.android.ext

import android.graphics.Typeface

/** The typeface the day counts are drawn in. */
fun getNumberTypeface(): Typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)
