/*
 * Runs UserVipAy in two ways. Against the ApiServer, a user who never paid is offered to join, and
 * an Alipay order picked from the pay menu stays unpaid. Against paidServer, a WeChat payment
 * event that the server confirms turns the page to a permanent member. Each test starts and stops
 * its own server, and @After only clears the base url property.
 */
package com.torvinor.remember.ui.user.vip

import android.widget.TextView
import app.main.UserSession
import com.sun.net.httpserver.HttpServer
import com.torvinor.center.views.BottomMenusDialog
import com.torvinor.countdownday.R
import com.torvinor.pay.WeChatPayHolder
import com.torvinor.pay.WePayEvent
import com.torvinor.remember.ui.user.idleUntil
import com.torvinor.remember.ui.user.signIn
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.ApiServer
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class UserVipAyTest {

    @After
    fun forgetTheServer() {
        // Both tests set the property, and clearing it here keeps it from leaking into later
        // tests, even when one fails.
        System.clearProperty("api.base.url")
    }

    private fun UserVipAy.joinText() = findViewById<TextView>(R.id.btnJoin).text.toString()

    @Test
    fun aSignedInUserWhoNeverPaidIsOfferedToJoinAndAnAlipayOrderStaysUnpaid() {
        val server = ApiServer().start()
        System.setProperty("api.base.url", server.url)
        try {
            signIn("ann@example.com")
            val page = Robolectric.buildActivity(UserVipAy::class.java).setup().get()
            // vipPackages arriving shows the page has loaded before its texts are read.
            idleUntil { page.viewModel.vipPackages.value != null }
            assertEquals(page.getString(R.string.module_vip_open), page.joinText())
            assertEquals(page.getString(R.string.module_vip_tip), page.findViewById<TextView>(R.id.tvDesc).text.toString())

            page.findViewById<TextView>(R.id.btnJoin).performClick()
            idleUntil { ShadowDialog.getLatestDialog() is BottomMenusDialog }
            val menu = ShadowDialog.getLatestDialog() as BottomMenusDialog
            // Index 1 of the bottom menu is taken as the Alipay entry. The listener is called
            // directly instead of through a click.
            menu.itemClickListener!!.invoke(menu.menus[1], 1)
            idleUntil { page.viewModel.aliPayResult.value != null }
            // first of the result pair is false, so the order was not paid.
            assertFalse(page.viewModel.aliPayResult.value!!.first)
            assertFalse(UserSession.isVip())
        } finally {
            server.stop()
        }
    }

    /** A payment server that the test itself runs: it answers that the WeChat order was paid, and from then on the user is a member. */
    private fun paidServer(): HttpServer {
        // Both are captured by the handler, so the server's answers change as requests come in.
        var paid = false
        // Counts user-info answers so each carries its own birthday text, answer 1 first, and the
        // test can tell them apart.
        var infoAnswers = 0
        fun reply(result: String) = """{"status":200,"message":"success","result":$result}"""
        // Port 0 lets the system pick a free port, which the test reads back. A backlog of 0 means
        // the system default.
        return HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            // Every path goes to this one handler.
            createContext("/") { exchange ->
                val body = when (exchange.requestURI.path.trim('/')) {
                    "v1/vip/order/check/wepay" -> { paid = true; reply("true") }
                    "v1/user/info" -> reply("""{"id":"u1","birthday":"answer ${++infoAnswers}","email":"ann@example.com","vip":{"valid":$paid,"expired_time":""}}""")
                    "v1/vip/packages" -> reply("""[{"id":"p1","name":"Year","tip":"","price":"10"}]""")
                    else -> reply("\"accepted\"")
                }.toByteArray()
                // The length given is the byte count of the body, since the header counts bytes,
                // not characters.
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            // Starts serving on its own thread before the server is returned.
            start()
        }
    }

    @Test
    fun aWechatPaymentThatTheServerConfirmsMakesTheUserAPermanentMember() {
        val server = paidServer()
        // The url is built from the port that the system picked, with a trailing slash.
        System.setProperty("api.base.url", "http://127.0.0.1:${server.address.port}/")
        try {
            signIn("ann@example.com")
            val page = Robolectric.buildActivity(UserVipAy::class.java).setup().get()
            // The page's own user fetch (an answer after the sign-in's) ends before the payment:
            // a fetch still running would swallow the one that the payment starts.
            idleUntil { page.viewModel.userInfo.value?.birthday.let { it != null && it != "answer 1" } && page.joinText() == page.getString(R.string.module_vip_open) }

            // Sets the order number before the event is posted.
            WeChatPayHolder.outTradeNo = "order-1"
            // Posts the WeChat payment event on the default EventBus, and the page must answer by
            // having the server check the order.
            EventBus.getDefault().post(WePayEvent(0))
            // The check marks the order paid, so the next user-info answer reports vip valid as
            // true.
            idleUntil { page.joinText() == page.getString(R.string.module_vip_opened) }

            assertEquals(page.getString(R.string.module_vip_opened), page.joinText())
            assertEquals(page.getString(R.string.module_vip_permanent), page.findViewById<TextView>(R.id.tvDesc).text.toString())
        } finally {
            // stop(0) closes at once, with no wait for open exchanges.
            server.stop(0)
        }
    }
}
