package com.zalmevik.connect_life.hismart.networks.request

/**
 * Only the error code of a reply, read by TokenInvalidInterceptor.
 */
class TokenInvalidResponse(val response: ErrorCode) {
    class ErrorCode(val errorCode: Int)
}
