package com.zalmevik.connect_life.hismart.networks.request.device.model

/**
 * 创建一个洗衣预约
 */
data class BookRecrodResult(val resultCode:Int, val errorCode:Int, val errorDesc:String,
                            val bookRecord: BookRecrod)
