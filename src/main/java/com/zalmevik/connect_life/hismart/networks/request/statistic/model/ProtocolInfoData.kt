/*
 * Pairs version, URL and SHA-256 strings for pp and tos, plus an update count stored as a String.
 */
package com.zalmevik.connect_life.hismart.networks.request.statistic.model

data class ProtocolInfoData(var ppVersion:String, var tosVersion: String, var ppUrl: String, var tosUrl: String,
                            var ppSHA256: String, var tosSHA256: String, var updateCount: String) {
}
