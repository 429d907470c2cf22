package com.torvinor.metro

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.torvinor.metro.transfer.LogTransfer
import com.torvinor.metro.transfer.TransferChain
import java.io.Serializable

/**
 * Carries a ticket from its driver (an Activity, a Fragment or a Context) to the station of its
 * path: the extras put here go into the intent that opens the page or starts the service.
 */
class TrainDispatcher(private val ticket: Ticket, private val driver: Any) {

    fun put(key: String, value: String?) = apply { ticket.intent.putExtra(key, value) }

    fun put(key: String, value: Int) = apply { ticket.intent.putExtra(key, value) }

    fun put(key: String, value: Long) = apply { ticket.intent.putExtra(key, value) }

    fun put(key: String, value: Boolean) = apply { ticket.intent.putExtra(key, value) }

    fun put(key: String, value: Serializable?) = apply { ticket.intent.putExtra(key, value) }

    fun overridePendingTransition(enterAnim: Int, exitAnim: Int) = apply {
        ticket.overridePendingTransition(enterAnim, exitAnim)
    }

    private val context: Context
        get() = if (driver is Fragment) driver.requireContext() else driver as Context

    /**
     * Passes the ticket through Metro's transfers (which may change its path), then gives the
     * intent the class of the station it arrives at; null when no station has that path.
     */
    private fun arrive(): Ticket? {
        val arrived = TransferChain(Metro.transfers + LogTransfer(), 0, ticket).proceed(ticket)
        val station = MetroMap.stations[arrived.path] ?: return null
        arrived.intent.setClass(context, station.destination)
        return arrived
    }

    /**
     * Opens the page; with a requestCode of 0 or more its result comes back to the driver's
     * onActivityResult.
     */
    fun go(requestCode: Int = -1, options: Bundle? = null) {
        val arrived = arrive() ?: return
        val intent = arrived.intent
        when (driver) {
            is Activity -> {
                driver.startActivityForResult(intent, requestCode, options)
                if (arrived.enterAnim != 0 || arrived.exitAnim != 0) {
                    driver.overridePendingTransition(arrived.enterAnim, arrived.exitAnim)
                }
            }
            is Fragment -> {
                driver.startActivityForResult(intent, requestCode, options)
                if (arrived.enterAnim != 0 || arrived.exitAnim != 0) {
                    driver.activity?.overridePendingTransition(arrived.enterAnim, arrived.exitAnim)
                }
            }
            else -> context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), options)
        }
    }

    fun serviceLauncher() = ServiceLauncher()

    inner class ServiceLauncher {

        fun go() {
            val arrived = arrive() ?: return
            context.startService(arrived.intent)
        }

        fun goForeground() {
            val arrived = arrive() ?: return
            ContextCompat.startForegroundService(context, arrived.intent)
        }
    }
}
