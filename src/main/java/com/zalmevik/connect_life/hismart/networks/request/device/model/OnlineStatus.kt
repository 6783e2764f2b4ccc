/*
 * Maps integer online-status codes to the CONNECTED or OFFLINE enum values.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

enum class OnlineStatus(val type: Int) {
    CONNECTED(1),
    OFFLINE(2);

    companion object {
        /**
         * Only 1 yields CONNECTED, so fromType(2) and fromType(7) both return OFFLINE.
         */
        fun fromType(type: Int): OnlineStatus {
            if (type == CONNECTED.type) {
                return CONNECTED
            } else if (type == OFFLINE.type) {
                return OFFLINE
            }
            // Unknown types are treated as offline
            return OFFLINE
        }
    }
}
