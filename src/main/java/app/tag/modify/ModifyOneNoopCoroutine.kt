package app.tag.modify

// 不执行任何操作
internal suspend fun modifyOneNoopCoroutine() {}
