package app.ui.effect

/** The rounded background that setShapeBackground draws: [width] is its colour, [aspectRatio] its corner radius in px. */
class ImageParams {
    var width: Int = 0
    var aspectRatio: Number = 0
}
