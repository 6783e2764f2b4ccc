/*
 * Pairs reassignable resultCode, errorCode and errorDesc fields with read-only lists of book,
 * maintenance and unavailable records, so status fields can change after construction while the
 * list references stay fixed.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class GetStatusInfoPrivateResult(
    var resultCode: Int,
    var errorCode: Int,
    var errorDesc: String,
    val bookRecList: List<BookRecord>,
    val maintenanceList: List<MaintenanceRecord>,
    val unavailableList: List<UnavailableRecord>
)
