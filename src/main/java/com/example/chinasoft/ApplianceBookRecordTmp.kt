/*
 * Carries a mutable record tying a device and Wi-Fi id to start and end times.
 */
package com.example.chinasoft

data class ApplianceBookRecordTmp(
var id:Long,//唯一标识
var deviceId: String,
var wifiId: String,
var startTime: Long,
var endTime: Long
)
