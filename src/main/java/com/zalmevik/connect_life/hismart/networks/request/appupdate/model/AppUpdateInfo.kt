package com.zalmevik.connect_life.hismart.networks.request.appupdate.model

/**
 * needUpdate: 0 none, 1 forced, 2 optional.
 */
data class AppUpdateInfo(
    val resultCode: Int,
    val needUpdate: Int,
    val updateDescription: String
)
