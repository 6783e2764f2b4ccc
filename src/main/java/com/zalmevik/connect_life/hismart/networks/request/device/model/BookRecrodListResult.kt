package com.zalmevik.connect_life.hismart.networks.request.device.model

/**
 * 查询洗衣预约信息列表
 */
data class BookRecrodListResult(
    val resultCode:Int,
    val errorCode:Int,
    val bookRecordList : List<BookRecrod> = ArrayList())
