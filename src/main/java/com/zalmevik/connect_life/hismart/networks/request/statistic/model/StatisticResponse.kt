/*
 * Adds a payload of generic type T and an integer count to HiResponse.
 */
package com.zalmevik.connect_life.hismart.networks.request.statistic.model

import com.zalmevik.connect_life.hismart.model.HiResponse

data class StatisticResponse<T>(val dataList: T, val count: Int) : HiResponse() {
}
