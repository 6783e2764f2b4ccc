/*
 * Exception type that carries only a message string.
 */
package com.zalmevik.connect_life.hismart.networks.exception

class HiNetworkException(msg: String) : Exception(msg)
