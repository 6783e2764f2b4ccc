/*
 * Wraps a result code, an error code and its description around ProtocolInfoData, which may be
 * null.
 */
package com.zalmevik.connect_life.hismart.networks.request.statistic.model

data class ProtocolInfoResult(var resultCode:Int, var errorCode: Int, var errorDesc: String,
                              var data: ProtocolInfoData?) {
}
