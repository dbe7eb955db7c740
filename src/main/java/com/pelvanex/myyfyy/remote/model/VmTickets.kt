/*
 * Ticket exchange data: an exchange flag, the available tickets and the user's rate.
 */
package com.pelvanex.myyfyy.remote.model

import com.pelvanex.myyfyy.model.BaseVm

class VmTickets : BaseVm() {
    var isExchange: Boolean = false
    var ticketList: List<VmTicket>? = null
    var userRate: Long = 0


    /**
     * One ticket's id, its count, and its gold and rate values.
     */
    class VmTicket : BaseVm() {
        var ticketId: String? = null
        var ticketNum: Int = 0
        var goldNum: Int = 0
        var rateNum: Int = 0
    }
}
