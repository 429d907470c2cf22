/*
 * Steps through a list of transfers by index, giving each step its own chain.
 */
package com.torvinor.metro.transfer

import com.torvinor.metro.Ticket

class TransferChain(
    var transfers: List<Transfer>,
    var index: Int,
    var ticket: Ticket
) : Transfer.Chain {

    /**
     * Hands transfers[index] a new chain at index + 1 that carries the given ticket. For example,
     * with two transfers, index 0 runs transfers[0] with a chain at 1, and proceeding at index 2
     * throws AssertionError.
     */
    override fun proceed(ticket: Ticket): Ticket {
        if (index >= transfers.size) {
            throw AssertionError()
        }
        val transferChain = TransferChain(transfers, index + 1, ticket)
        return transfers[index].transfer(transferChain)
    }

    override fun ticket(): Ticket {
        return ticket
    }
}
