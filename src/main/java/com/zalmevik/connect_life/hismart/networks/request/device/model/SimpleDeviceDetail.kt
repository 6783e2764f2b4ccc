/*
 * Wraps a property list; the inherited ids are left out of equals, copy and toString.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class SimpleDeviceDetail(
    val properties: List<SimpleDeviceProperty>
): SimpleDeviceInfo()
