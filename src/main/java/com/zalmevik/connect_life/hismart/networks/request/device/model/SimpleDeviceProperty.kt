/*
 * Holds Temperature and Turn as strings, one entry in SimpleDeviceDetail's property list.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class SimpleDeviceProperty(
    val Temperature: String,
    val Turn: String
)
