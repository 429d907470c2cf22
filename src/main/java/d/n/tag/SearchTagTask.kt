/*
 * Filters loaded tags by a case-sensitive name substring into filteredTagList; a blank keyword
 * reposts tagList's current value instead.
 */
package d.n.tag

import com.torvinor.remember.ui.day.addtag.DayAddTagVM

class SearchTagTask(private val vm: DayAddTagVM, private val keyWord: String) {
    fun execute() {
        if (keyWord.isBlank())
            vm.tagList.let { it.postValue(it.value) }
        else
            vm.tagList.value?.filter { it.name.contains(keyWord) }
                .let { vm.filteredTagList.postValue(it) }
    }
}
