package app.main.actions2

/**
 * Called with the index of the edit-panel action that was clicked (0 edit ... 4 delete).
 */
typealias IntSelectCallback = (Int) -> Unit
