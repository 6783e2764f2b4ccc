package com.zalmevik.connect_life.hismart.networks.request.device.model

/**
 *我的洗涤列表请求响应参数
 */
data class CollectionLaundryListResult(
    /**
     * 请求响应代码
     */
    val resultCode: Int,
    /**
     * 错误代码的类型
     */
    val errorCode: Int,
    /**
     * 收藏的洗涤列表
     */
    val laundryList: List<LaundryDetails>
)
