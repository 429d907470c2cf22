package app.tag.modify

/**
 * Empty completion block for launch when nothing has to follow.
 */
class AsyNoopCoroutine : suspend () -> Unit {
    override suspend fun invoke() {
        // nothing to do
    }
}
