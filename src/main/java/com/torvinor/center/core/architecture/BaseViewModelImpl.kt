/*
 * Provides a base Android ViewModel that runs keyed coroutines on the main thread and reports
 * failures through observable bus fields. launch refuses a key whose registered job is not
 * cancelled, starts the action in a scope backed by a SupervisorJob, and registers the new job
 * under its key in a JobManager. Failures become an ErrorResponse that goes to the caller's fail
 * callback or, without one, to errorMessage. onCleared cancels the registered jobs and then the
 * whole scope.
 */
package com.torvinor.center.core.architecture

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.dialog.DialogConfig
import app.error.ErrorMapper
import app.error.ErrorResponse
import app.network.JobManager
import com.torvinor.center.AppData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.PrintWriter
import java.io.StringWriter
import java.util.UUID
import common.util.ext.logD
import common.util.ext.logE

abstract class BaseViewModelImpl : AndroidViewModel {
    val messages = BusMutableLiveData<DialogConfig>()
    val toastMessage = BusMutableLiveData<String>() // 模块级 Toast
    val errorMessage = BusMutableLiveData<String>() // 模块级错误

    constructor(application: Application) : super(application)

    val appData: AppData by lazy { AppData.context }


    // CoroutineScope 相关
    private val viewModelJob = SupervisorJob()
    /**
     * The SupervisorJob keeps one failing child from cancelling its sibling tasks, and
     * Dispatchers.Main runs every action on the main thread unless the action switches context
     * itself.
     */
    private val scope = CoroutineScope(Dispatchers.Main + viewModelJob)
    private val jobManager by lazy { JobManager() }

    /**
     * 启动一个具名的任务。
     * @param key 任务的唯一标识符。如果不提供，将自动生成一个随机ID。
     * @param action 任务的执行体，是一个挂起lambda。
     */
    fun launchTask(
        key: String = UUID.randomUUID().toString(), // 默认使用随机UUID
        action: suspend () -> Unit
    ) {
        launch(key, action, null, null)
    }

    /**
     * 启动一个新的协程任务，并提供可选的 finish 和 fail 回调。
     * @param key 任务的唯一标识符。
     * @param action 任务的执行体。
     * @param finish 无论成功、失败或被取消，最终都会执行的清理操作。
     * @param fail 当任务执行失败时，此回调会被调用。它接收一个 ErrorResponse 参数。
     */
    fun launch(
        key: String = UUID.randomUUID().toString(), // 默认使用随机UUID
        action: suspend () -> Unit,
        finish: (suspend () -> Unit)? = null,
        fail: (suspend (ErrorResponse) -> Unit)? = null
    ) {
        // A key whose registered job exists and is not cancelled counts as still in use, so this
        // call is dropped. launchTask inherits this, so reusing a fixed key while its task is
        // registered does nothing.
        if (jobManager.jobs[key]?.isCancelled == false) {
            return
        }
        this.logD(">>> ID：$key 位置:${this.javaClass.simpleName}", "vm_remember")

        val job = scope.launch {
            try {
                val start = System.currentTimeMillis()
                action()
                val time = System.currentTimeMillis() - start
                this.logD("ID：$key 耗时:${time}毫秒 <<<", "vm_remember")

            } catch (e: CancellationException) {
                // Rethrowing keeps cancellation from being reported as an error and lets the
                // coroutine end as cancelled, while finally still runs.
                throw e
            } catch (e: Exception) {
                val errorResponse = ErrorMapper.toErrorResponse(e)
                errorResponse.status

                if (fail == null) {
                    // 默认情况：没有指定 fail，就把错误信息发到 errorMessage
                    errorMessage.postValue(errorResponse.message)
                } else {
                    // 特殊情况：如果调用者提供了 fail，我们就信任他，把控制权交给他
                    fail(errorResponse)
                }

                this.logE("=== key：$key ===", "vm_remember")
                // Renders the full stack trace into one string so it is logged as a single entry.
                this.logE(StringWriter().apply {
                        PrintWriter(this).run {
                            e.printStackTrace(this)
                            flush()
                        }
                    }.toString(), "vm_remember"
                )
            } finally {
                // Runs after success, failure or cancellation, before the key is released.
                finish?.invoke()
                jobManager.cancel(key)
            }
        }
        // 登记任务，先取消同 key 的旧任务
        jobManager.cancel(key)
        jobManager.jobs[key] = job
    }

    override fun onCleared() {
        for ((_, job) in jobManager.jobs) {
            jobManager.cancelJob(job)
        }
        jobManager.jobs.clear()
        // Cancels any remaining child of the scope, including jobs not registered in the map, so
        // every coroutine this view model started ends.
        viewModelJob.cancel()
    }

}
