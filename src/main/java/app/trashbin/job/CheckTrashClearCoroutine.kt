package app.trashbin.job

import app.main.UserSession
import com.torvinor.remember.ui.day.trashbin.TrashBinVm

suspend fun checkTrashClearCoroutine(vm: TrashBinVm) {
    //获取仓库的对象
    val taskRepository = vm.taskRepository
    val response = taskRepository.getDaysByTitle(UserSession.currentUserId())
    // A null result counts as empty. This posts true only and never resets hasDaysState to false.
    if (response.result.orEmpty().isNotEmpty())
        vm.hasDaysState.postValue(true)
}
