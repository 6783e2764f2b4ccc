package com.zalmevik.connect_life.hismart.networks.request.device.model

/**
 * @Description:  版本升级请求
 */
class UpgradeInfoResult(
    val resultCode: Int,
    val upgradeInfo: List<UpgradeInfo>
)
