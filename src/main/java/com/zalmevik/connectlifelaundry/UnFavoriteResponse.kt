/*
 * Bundles an id string with a HiResponse so both travel as one value.
 */
package com.zalmevik.connectlifelaundry

import com.zalmevik.connect_life.hismart.networks.request.HiResponse

data class UnFavoriteResponse(val id: String, val hiResponse: HiResponse)
