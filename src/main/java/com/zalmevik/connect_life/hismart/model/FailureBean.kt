package com.zalmevik.connect_life.hismart.model

/**
 * The codes of a failed reply; resultCode -1 when no reply came.
 */
data class FailureBean(val errorCode: Int, val resultCode: Int, val errorDesc: String?)
