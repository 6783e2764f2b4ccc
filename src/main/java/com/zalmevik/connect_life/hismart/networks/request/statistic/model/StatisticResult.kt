/*
 * Holds one read-only response of generic type T and adds no behaviour.
 */
package com.zalmevik.connect_life.hismart.networks.request.statistic.model

class StatisticResult<T>(val response: T) {

}
