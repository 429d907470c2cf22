package app.network.client

import app.ui.BaseApp
import com.torvinor.repository.core.http.cookies.PersistentCookieStore

/**
 * Gives the cookies that the HTTP clients' cookie jar saved, read afresh from the preferences on each access.
 */
class CookieStoreHolder private constructor() {
    companion object {
        val instance by lazy { CookieStoreHolder() }
    }

    val cookieStore: PersistentCookieStore
        get() = PersistentCookieStore(BaseApp.app)
}
