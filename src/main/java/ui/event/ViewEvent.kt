package ui.event

import android.view.View

/** Something that happened to [view], handed to a listener. */
class ViewEvent(val view: View)
