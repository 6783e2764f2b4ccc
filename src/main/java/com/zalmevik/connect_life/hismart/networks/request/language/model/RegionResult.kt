/*
 * Holds result and error codes, an optional error text and the regions.
 */
package com.zalmevik.connect_life.hismart.networks.request.language.model

data class RegionResult(
    val resultCode: Int,
    val errorCode: Int,
    val errorDesc: String?,
    val regionList: List<Region>
)
