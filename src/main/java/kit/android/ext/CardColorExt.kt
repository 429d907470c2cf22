package kit.android.ext

import app.color.CardColor

/** The card colour stored under this code; DEFAULT for an unknown code. */
fun Int?.toCardColor(): CardColor = CardColor.values().firstOrNull { it.code == this } ?: CardColor.DEFAULT
