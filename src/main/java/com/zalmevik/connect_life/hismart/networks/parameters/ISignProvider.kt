package com.zalmevik.connect_life.hismart.networks.parameters

/**
 * Implementations turn a header map into a signature string; the map may be null.
 */
interface ISignProvider {
    /**
     * get the sign of the given header parameters
     */
    fun sign(parameter: Map<String, String>?): String
}
