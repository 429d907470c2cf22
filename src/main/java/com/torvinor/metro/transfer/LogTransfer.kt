/*
 * Returns the ticket it receives unchanged and never calls chain.proceed, so no transfer after it
 * runs.
 */
package com.torvinor.metro.transfer

import com.torvinor.metro.Metro
import com.torvinor.metro.Ticket

class LogTransfer : Transfer {

    override fun transfer(chain: Transfer.Chain): Ticket {
        val ticket = chain.ticket()
        if (Metro.enableLog) {
            StringBuilder("station=")
                .append(ticket.path)
                .append(" intent=")
                .append(ticket.intent.extras)
                .toString()
        }
        return ticket
    }
}
