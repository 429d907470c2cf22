/*
 * Defines the contract for a step that reads a ticket from a chain and returns a ticket.
 */
package com.torvinor.metro.transfer

import com.torvinor.metro.Ticket

interface Transfer {

    fun transfer(chain: Chain): Ticket

    interface Chain {

        fun proceed(ticket: Ticket): Ticket

        fun ticket(): Ticket
    }

}
