/*
 * Backs the login page with lazily resolved repositories and a set of bus live data channels that
 * the page observes for toasts, loading, success and finish signals. launchLogin passes this view
 * model to UserInfoLoader through launchTask. checkEmail is the gate for user-typed addresses: it
 * returns a boolean and, on failure, posts a prompt to toastLive. Strings for those prompts come
 * from the app context held lazily from AppData.
 */
package com.torvinor.remember.ui.user.login

import android.app.Application
import app.repository.Repositories
import app.repository.RepositoryProvider
import app.repository.RepositoryProviderImpl
import app.repository.dao.DayDao
import app.repository.dao.DayTagRelationDao
import app.repository.dao.TagDao
import app.remote.api.UserApi
import com.torvinor.center.AppData
import com.torvinor.center.core.architecture.BaseViewModelImpl
import com.torvinor.center.core.architecture.BusMutableLiveData
import com.torvinor.countdownday.R
import common.util.ext.logD
import app.login.handlers.UserInfoLoader
import java.util.regex.Pattern

class LoginVm(application: Application) : BaseViewModelImpl(application) {

    /**
     * Each repository is fetched on first access rather than when the view model is built.
     */
    val accountRepo: UserApi by lazy { (RepositoryProviderImpl.instance as RepositoryProvider).getUserApi() }
    val settingsRepo: TagDao by lazy { Repositories.instance.getTagDao() }
    val loginRepo: DayDao by lazy { Repositories.instance.getDayDao() }
    val sourceRepo: DayTagRelationDao by lazy { Repositories.instance.getDayTagDao() }

    val emailLive: BusMutableLiveData<String> = BusMutableLiveData()
    val loadingLive: BusMutableLiveData<Boolean> = BusMutableLiveData()
    val loginSuccessLive: BusMutableLiveData<Boolean> = BusMutableLiveData()
    val bindSuccessLive: BusMutableLiveData<Boolean> = BusMutableLiveData()
    val toastLive: BusMutableLiveData<String> = BusMutableLiveData()
    val tipLive: BusMutableLiveData<String> = BusMutableLiveData()
    val finishLive: BusMutableLiveData<Boolean> = BusMutableLiveData()

    private val appData2 by lazy { AppData.context }


    /**
     * Starts as LOGIN; the only other value is BIND.
     */
    var mode = Mode.LOGIN

    var emailChecking = false

    enum class Mode {
        LOGIN, BIND
    }

    fun getContext() = appData2

    /**
     * With the token saved, loads the user and goes on to the local-data check.
     */
    fun launchLogin() = launchTask(action = UserInfoLoader(this))

    private fun onLoginSuccess() {
        launchTask {
            loginSuccessLive.postValue(true)
        }
    }

    fun checkEmail(email: String): Boolean {
        logD("email=[$email]")
        return when {
            email.isNullOrBlank() -> {
                toastLive.postValue(appData2.getString(R.string.module_login_input_email))
                false
            }
            email.isRealEmail() -> {
                true
            }
            else -> {
                toastLive.postValue(appData2.getString(R.string.module_login_input_correct_email))
                false
            }
        }
    }
}

// Checks the address against a simple e-mail pattern; blank input never matches
private fun String.isRealEmail(): Boolean {
    if (isBlank()) return false
    // The local part starts with a letter or digit and needs at least one more. A single -, _, |
    // or . may sit between characters. Each domain label may hold one inner hyphen, and the last
    // label is two or more letters. The pattern is compiled again on every call.
    val pattern = Pattern.compile("^[a-z0-9A-Z]([-_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")
    return pattern.matcher(this).matches()
}
