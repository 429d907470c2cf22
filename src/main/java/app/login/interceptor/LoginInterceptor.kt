/*
 * Sends route tickets bound for sign-in pages to the login route when no session is logged in.
 * Every ticket, changed or not, then continues through chain.proceed.
 */
package app.login.interceptor

import app.main.UserSession
import com.torvinor.center.R
import com.torvinor.metro.Ticket
import com.torvinor.metro.transfer.Transfer
import common.util.ext.logD

/**
 *登录拦截器
 */
class LoginInterceptor : Transfer {
    override fun transfer(chain: Transfer.Chain): Ticket {
        val ticket = chain.ticket()
        val path = ticket.path

        //是否登录
        if (!UserSession.isLoggedIn()) {
            // This is a prefix match. With no session, "/user/vip/pay" is redirected, while
            // "/user/settings" passes through untouched.
            if (!path.isBlank() && (path.startsWith("/user/info") || path.startsWith("/user/vip"))) {
                //该界面需要登录访问
                ticket.clear()
                ticket.path = "/account/login"
                ticket.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.noting)
                logD("未登录 中转到登录站=${ticket.path}")
            }
        }
        return chain.proceed(ticket)
    }
}
